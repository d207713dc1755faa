package brarovik.otp3;

/**
 * A token handled by {@link OtpTokenStore} and {@link OtpSessionFactory}.
 */
public interface RequestContext extends com.welrotec.idp.mobile.otp.c
{
    boolean isReady();
}
