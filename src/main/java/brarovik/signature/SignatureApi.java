package brarovik.signature;

import com.welrotec.idp.mobile.oob.c;

/**
 * Signs a request through the OOB session, blocking or with a callback.
 */
public interface SignatureApi {
    SignatureOutcome sign(SignatureRequest request);

    SignatureOutcome signWithEntries(SignatureRequest request, c entries);

    /**
     * The async forms hand the outcome to the callback instead of returning it.
     */
    void signAsync(SignatureRequest request, SignatureCallback callback);

    void signAsyncWithEntries(SignatureRequest request, SignatureCallback callback, c entries);
}
