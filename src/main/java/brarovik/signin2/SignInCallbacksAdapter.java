/*
 * Concrete callback stub whose response handler does nothing, so any delivered response is
 * dropped.
 */
package brarovik.signin2;

import android.os.RemoteException;

public class SignInCallbacksAdapter extends SignInCallbacksStub {
    public SignInCallbacksAdapter() {
    }

    @Override
    public void onSignInResponse(SignInResponse response) throws RemoteException {
    }
}
