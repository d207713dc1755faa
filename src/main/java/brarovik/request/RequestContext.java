package brarovik.request;

import brarovik.auth.AuthResult;
import com.welrotec.idp.mobile.oob.c;

/**
 * An OOB authentication request, blocking or with a callback.
 */
public interface RequestContext {
    /**
     * The fetch methods block; submit methods report through the callback instead.
     */
    AuthResult fetch();

    AuthResult fetchWithEntries(c entries);

    void submit(ResultCallback request);

    void submitWithEntries(ResultCallback request, c entries);
}
