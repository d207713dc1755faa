/*
 * Checks a timecard id by passing it to ResultUtil.check, except that the id -106 raises
 * OtpException with a message built by decodeEmpty. decode permutes the characters with
 * BitPermuter.permute keyed by K, mixes each later character with the first four, and drops those
 * four. Every method updates the static counters PE and PUE, which stay in 0..127 through modulo
 * 128. Branches are chosen by the parity of these counters, so behaviour depends on earlier calls.
 */
package brarovik.crypto5;

import brarovik.cipher2.BitPermuter;
import brarovik.codec5.ResultUtil;
import brarovik.crypto3.ConnectException;
import brarovik.otp.OtpException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;
import brarovik.crypto.CryptoException;

public class StringCodec{
	private static long K=-7559561173496218079L;
	private static int PUE;
	private static int PE=1;

	static private String decode(String text){
		char[] toks=(text!=null?text.toCharArray():null);
		char[] toks2=BitPermuter.permute(K,toks);
		int step=PUE+17;
		PE=step%128;
		int i=4;
		while(i<toks2.length){
			step=PE+35;
			PUE=step%128;
			if(step%2==0){
				toks2[i]=(char)(toks2[i]^toks2[i%4]^((i-4)*K));
				i++;
			}else{
				toks2[i]=(char)((toks2[i]|toks2[i>>>2])-((i-5)^K));
				i+=64;
			}
		}
		return new String(toks2,4,toks2.length-4);
	}

	static private String decodeEmpty(int shift)
	{
		int step=PUE+75;
		PE=step%128;
		if(step%2==0){
			// deliberately raises an ArithmeticException
			int trap=43/0;
		}
		String s=null;
		// Only the id -106, the one verify rejects, produces a string here. Any other shift
		// returns null.
		if(shift==-106){
			s=decode("").intern();
			PUE=(PE+21)%128;
		}
		PE=(PUE+107)%128;
		return s;
	}

	public static boolean verify(int timecardId) throws OtpStorageException, CryptoException, ServiceException, OtpException, ConnectException
	{
		int step=PE+9;
		PUE=step%128;
		if(timecardId==-106)throw new OtpException(decodeEmpty(timecardId));
		boolean result=ResultUtil.check(timecardId);
		step=PE+79;
		PUE=step%128;
		if(step%2!=0){
			// deliberately raises an ArithmeticException
			int trap=92/0;
		}
		return result;
	}
}
