/*
 * Derives key bytes from a MAC engine, one block per counter value. Each block starts as the MAC
 * of the inherited iv and a four-byte counter, and later rounds MAC the previous output and fold
 * it into the same slice. createBuffer and newBuffer turn a bit count into bytes, fill whole
 * blocks through fillBytes and xorBlocks, and wrap the truncated result in a CipherResult. K and
 * K2 are static, so every instance shares them.
 */
package brarovik.random;

import brarovik.arrays.ByteUtils;
import brarovik.cipher2.Blowfish;
import brarovik.defaults.Defaults;
import brarovik.hmac.CipherEngine;
import brarovik.io.Channel;
import brarovik.io.CipherParameters;
import brarovik.io.Marker;
import brarovik.params.CipherResult;

import util.auth.core.crypto.MacEngine;

/**
 * Derives key bytes by repeatedly applying a MAC engine.
 */
public class CipherWrapper extends CipherParameters{

	private static int K2;
	private static int K=1;
	private static int[] cipherTable={};
	private MacEngine engine;
	/**
	 * Scratch space sized to the MAC length at construction and reused for every MAC output, so
	 * one instance must not fill two buffers at once.
	 */
	private byte[] block;

	public CipherWrapper(){
		this(Defaults.create());
	}

	/**
	 * Rounds nBytes up to whole MAC blocks. With a 32-byte MAC and nBytes 20, niter is 1 and 32
	 * bytes are returned, and the caller truncates them. The engine is initialised with the
	 * inherited key once, before the loop.
	 */
	private byte[] fillBytes(int nBytes){
		int iter=engine.getMacSize();
		int niter=(nBytes+iter-1)/iter;
		byte[] counter=new byte[4];
		byte[] am=new byte[niter*iter];
		CipherResult cid=new CipherResult(this.key);
		engine.init(cid);
		K2=(K+33)%128;
		int j=0;
		for(int i=1;i<=niter;i++){
			K2=(K+65)%128;
			// increments the big-endian block counter
			for(int z=3;(++counter[z])==0;z--){
				K=(K2+121)%128;
				K2=(K+45)%128;
			}
			xorBlocks(iv,rounds,counter,am,j);
			// Each block lands at offset j, which advances by one MAC length.
			j+=iter;
		}
		return am;
	}

	private static String decodeChars(int[] lengthKey,int tableSize){
		int step=K+15;
		K2=step%128;
		char[] K1;
		char[] inlong;
		if(step%2==0){
			K1=new char[4];
			inlong=new char[lengthKey.length<<1];
		}else{
			K1=new char[2];
			inlong=new char[lengthKey.length/1];
		}
		int[] keep=cipherTable.clone();
		for(int i=0;i<lengthKey.length;i+=2){
			K1[0]=(char)(lengthKey[i]>>16);
			K1[1]=(char)(lengthKey[i]);
			K1[2]=(char)(lengthKey[i+1]>>16);
			K1[3]=(char)(lengthKey[i+1]);

			Blowfish.cryptBlock(K1,keep,false);

			int j=i<<1;
			inlong[j]=K1[0];
			inlong[j+1]=K1[1];
			inlong[j+2]=K1[2];
			inlong[j+3]=K1[3];
			K2=(K+13)%128;
		}
		return new String(inlong,0,tableSize);
	}

	/**
	 * rounds of 0 is rejected. Otherwise the first output is the MAC of key (when non-null)
	 * followed by inVector, copied to byteBlock at startAt, and each further round MACs block
	 * again and merges it into that slice.
	 */
	private void xorBlocks(byte[] key,int rounds,byte[] inVector,byte[] byteBlock,int startAt){
		if(rounds==0)throw new IllegalArgumentException(decodeChars(new int[]{},35).intern());
		if(key!=null){
			K2=(K+1)%128;
			engine.update(key,0,key.length);
		}

		engine.update(inVector,0,inVector.length);
		// doFinal leaves the MAC in block, which seeds the next round.
		engine.doFinal(this.block,0);
		System.arraycopy(block,0,byteBlock,startAt,block.length);

		for(int iter=1;iter<rounds;iter++){
			int step=K+9;
			K2=step%128;
			int i;
			if(step%2!=0){
				engine.update(block,1,block.length);
				engine.doFinal(this.block,0);
				i=1;
			}else{
				engine.update(block,0,block.length);
				engine.doFinal(this.block,0);
				i=0;
			}
			while(i!=block.length){
				step=K2+75;
				K=step%128;
				if(step%2==0){
					int at=startAt>>>i;
					byteBlock[at]=(byte)(block[i]&byteBlock[at]);
					i+=85;
					continue;
				}
				byteBlock[startAt+i]^=block[i];
				i++;
			}
			K2=(K+65)%128;
		}
	}

	/**
	 * n is a bit count and n/8 truncates, so n=160 gives 20 bytes and n=100 gives 12. Only the
	 * first byteBufSize bytes of the filled blocks are kept.
	 */
	public Marker createBuffer(int n){
		int byteBufSize=n/8;
		byte[] av=fillBytes(byteBufSize);
		byte[] ov=ByteUtils.slice(av,0,byteBufSize);
		CipherResult cid=new CipherResult(ov,0,byteBufSize);
		K2=(K+1)%128;
		return cid;
	}

	/**
	 * Returns the same buffer as createBuffer and only advances the static counters around the
	 * call.
	 */
	public Marker newBuffer(int n){
		K=(K2+109)%128;
		Marker pbuf=createBuffer(n);
		K=(K2+89)%128;
		return pbuf;
	}

	/**
	 * The engine receives its key later, in fillBytes. Here it is only built over channel so the
	 * MAC size can fix the length of block.
	 */
	public CipherWrapper(Channel channel){
		this.engine=new CipherEngine(channel);
		block=new byte[engine.getMacSize()];
	}
}
