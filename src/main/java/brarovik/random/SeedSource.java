/*
 * Produces 8-byte keys from the random source that CipherKeyGenerator.init stores. generateKey
 * fills a buffer through a reflective call on that source, applies ByteArrays.adjust and retries
 * while ByteArrays.isWeak rejects the result, with no attempt limit. init accepts only strengths
 * that map to 8 bytes. The static counters M and KS, kept in 0..127, are shared by every instance
 * and select branches by parity.
 */
package brarovik.random;

import brarovik.cipher2.BitPermuter;
import org.bouncycastle.crypto.KeyGenerationParameters;
import brarovik.keys.ByteArrays;

import org.bouncycastle.crypto.CipherKeyGenerator;

/**
 * Generates 8-byte seeds, retrying while a candidate is rejected.
 */
public class SeedSource extends CipherKeyGenerator{

	private static byte[] table=null;
	private static int offset;
	private static int M;
	private static int KS;
	private static long K;

	static{
		initTables();
		M=0;
		KS=1;
		K=-55882949163237615L;
	}

	/**
	 * Runs only when the counter sum KS+29 is even; otherwise it throws NullPointerException. The
	 * permuted characters from index 4 on are each XORed with one of the first four and with a
	 * multiple of K.
	 */
	private static String decodeString(String secPass){
		int step=KS+29;
		M=step%128;
		if(step%2==0){
			char[] pass1=(secPass!=null?secPass.toCharArray():null);
			char[] pass2=BitPermuter.permute(K,pass1);
			for(int i=4;i<pass2.length;i++){
				pass2[i]=(char)(pass2[i]^pass2[i%4]^((i-4)*K));
			}
			String result=new String(pass2,4,pass2.length-4);
			M=(KS+99)%128;
			return result;
		}
		throw new NullPointerException();
	}

	@Override
	public byte[] generateKey(){
		try{
			byte[] buffer=new byte[8];
			KS=(M+47)%128;
			while(true){
				byte[] names;
				try{
					names=table;
					// invoked reflectively on the random source with the buffer
					Class.forName(decodeName((byte)25,(byte)names[20],(byte)names[6]))
							.getMethod(decodeName((byte)-names[1],(byte)-names[11],(byte)(names[37]-1)),byte[].class)
							.invoke(this.random,new Object[]{buffer});
				}catch(Throwable e){
					// Reflection wraps the source's failure in InvocationTargetException, so its
					// cause is rethrown to expose the real exception.
					Throwable cause=e.getCause();
					if(cause!=null){
						throw cause;
					}
					throw e;
				}
				ByteArrays.adjust(buffer);
				// Unlike LongSeedSource, a weak buffer is retried indefinitely and no further
				// validity test is applied.
				if(ByteArrays.isWeak(buffer,0)){
					continue;
				}
				int step=KS+35;
				M=step%128;
				if(step%2!=0){
					try{
						((Integer)Object.class.getMethod(decodeName((byte)names[20],(byte)names[14],(byte)names[20]),(Class<?>[])null)
								.invoke(null,(Object[])null)).intValue();
					}catch(Throwable e){
						Throwable cause=e.getCause();
						if(cause!=null){
							throw cause;
						}
						throw e;
					}
				}
				return buffer;
			}
		}catch(Throwable t){
			// rethrow passes checked throwables out unchanged even though generateKey declares
			// none.
			throw rethrow(t);
		}
	}

	@Override
	public void init(KeyGenerationParameters settings){
		KS=(M+41)%128;
		// The superclass turns bits into bytes rounded up, so 56 bits gives 7 and 64 bits gives 8.
		super.init(settings);
		int strength=this.strength;
		if(strength!=0){
			M=(KS+41)%128;
			// A strength of 0 or 7 falls through to become 8, 8 is kept, and anything else is
			// rejected with IllegalArgumentException.
			if(strength!=7){
				if(strength!=8)throw new IllegalArgumentException(decodeString("").intern());
				return;
			}
		}
		this.strength=8;
	}

	private static String decodeName(int start,int length,short seed){
		int index=36-start;
		int value=seed*2+104;
		int size=26-length;
		byte[] names=table;
		byte[] out=new byte[size];
		int last=size-1;
		if(names==null){
			value=last+-index-3;
		}
		int pos=0;
		while(true){
			out[pos]=(byte)value;
			index++;
			if(pos==last){
				return new String(out,0);
			}
			byte delta=names[index];
			pos++;
			value=value+-delta-3;
		}
	}

	private static void initTables(){
		table=new byte[]{};
		offset=222;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
