/*
 * Hands out provider objects: of() null-checks its argument and returns a new holder. Each
 * getFactory or getManager call then constructs a fresh ProviderFactory or OtpProvider, so results
 * are never shared between calls.
 */
package brarovik.otp2;

import brarovik.codec5.StringDecoder;

public class ProviderHolder{

    private ProviderHolder(com.welrotec.idp.mobile.otp.b otpProvider) {

    }

    public static ProviderHolder of(com.welrotec.idp.mobile.otp.b otpProvider){
        StringDecoder.requireAllNonNull(otpProvider);
        ProviderHolder holder = new ProviderHolder(otpProvider);
        return holder;
    }

    private ProviderFactory createFactory(){
        return new ProviderFactory();
    }

    private OtpManager createManager(){
        return new util.otp.client2.OtpProvider();
    }

    public ProviderFactory getFactory(){
        return createFactory();
    }

    public OtpManager getManager(){
        return createManager();
    }
}
