/*
 * Produces key bytes of this.strength length, 16 or 24 after init, from the random source set in
 * init. generateKey fills a buffer through a reflective call on that source, adjusts it with
 * ByteArrays.adjust and screens it with ByteTests, retrying a bounded number of times. init, which
 * does not call the superclass version, turns the requested bit strength into a byte length.
 * Static counters M and KS are shared by every instance and pick branches by their parity.
 */
package brarovik.random;

import org.bouncycastle.crypto.KeyGenerationParameters;
import brarovik.keys.ByteArrays;
import brarovik.keys.ByteTests;

/**
 * Generates seeds of the configured byte length.
 */
public class LongSeedSource extends SeedSource{

	private static byte[] table=null;
	private static int offset;
	/**
	 * M and KS only ever take values from modulo 128 of non-negative sums, so they stay in 0..127.
	 */
	private static int M;
	private static int KS;
	private static long K;
	private static char[] charTable;

	static{
		initTables();
		M=0;
		KS=1;
		K=-393229357799260178L;
		charTable=new char[]{};
	}

	private static String decodeChars(int ifzr,char Whlo,int n){
		KS=(M+115)%128;
		M=KS;
		char[] K1=new char[ifzr];
		for(int i=0;i<ifzr;i++){
			int base=M;
			KS=(base+115)%128;
			// Each output character is charTable[n+i] XORed with i*K and Whlo, then cut to 16
			// bits.
			K1[i]=(char)(charTable[n+i]^i*K^Whlo);
			KS=(base+21)%128;
		}
		return new String(K1);
	}

	@Override
	public byte[] generateKey(){
		try{
			int size=this.strength;
			byte[] buffer=new byte[size];
			int flaws=0;
			while(true){
				try{
					byte[] names=table;
					byte first=(byte)names[20];
					// invoked reflectively on the random source with the buffer
					Class<?> type=Class.forName(decodeName(first,first,first));
					byte second=(byte)names[6];
					type.getMethod(decodeName(second,second,second),byte[].class).invoke(this.random,new Object[]{buffer});
				}catch(Throwable e){
					// Reflection wraps a failure in InvocationTargetException, so rethrowing its
					// cause surfaces the random source's own exception.
					Throwable cause=e.getCause();
					if(cause!=null){
						throw cause;
					}
					throw e;
				}
				ByteArrays.adjust(buffer);
				// retries while the candidate fails the checks, at most 20 attempts
				if(++flaws<20){
					KS=(M+81)%128;
					if(ByteTests.isWeak(buffer,0,size)){
						continue;
					}
					M=(KS+79)%128;
					if(!ByteTests.isValid(buffer,0)){
						continue;
					}
				}
				if(ByteTests.isWeak(buffer,0,size)||!ByteTests.isValid(buffer,0)){
					throw new IllegalStateException(decodeChars(30,'\0',40).intern());
				}
				return buffer;
			}
		}catch(Throwable t){
			// rethrow lets checked throwables escape without a throws clause, so the caller sees
			// the original exception unchanged.
			throw rethrow(t);
		}
	}

	/**
	 * Sets random from settings itself. On the odd-parity path the bit strength is rounded up to
	 * bytes: 112 bits gives 14, raised to 16; 128 gives 16 and 192 gives 24, both kept; 0 becomes
	 * 24.
	 */
	@Override
	public void init(KeyGenerationParameters settings)
	{
		int step=M+61;
		KS=step%128;
		if(step%2==0){
			random=settings.getRandom();
			if((this.strength=settings.getStrength()%13>>125)==0){
				this.strength=24;
				return;
			}
		}else{
			random=settings.getRandom();
			if((this.strength=(settings.getStrength()+7)/8)==0){
				this.strength=24;
				return;
			}
		}
		step=KS+15;
		M=step%128;
		// A strength equal to the parity-selected value, 58 or 21, is replaced by 24. Any value
		// other than 14, 16 or 24 ends in IllegalArgumentException.
		if(step%2!=0?this.strength!=58:this.strength!=21){
			int strength=this.strength;
			if(strength==14){
				this.strength=16;
				return;
			}
			if(strength!=24&&strength!=16){
				throw new IllegalArgumentException(decodeChars(40,'\u6f33',0).intern());
			}
			return;
		}
		this.strength=24;
	}

	private static void initTables(){
		table=new byte[]{};
		offset=51;
	}

	private static String decodeName(byte start,short length,short seed){
		int index=12-start*8;
		int value=seed*4+106;
		byte[] names=table;
		int size=26-length*17;
		byte[] out=new byte[size];
		int pos;
		int next;
		int delta;
		if(names==null){
			pos=0;
			next=index;
			delta=index;
		}else{
			out[0]=(byte)value;
			pos=1;
			if(pos==size){
				return new String(out,0);
			}
			next=index;
			delta=names[index];
		}
		while(true){
			next++;
			value=value+-delta-3;
			out[pos++]=(byte)value;
			if(pos==size){
				return new String(out,0);
			}
			delta=names[next];
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
