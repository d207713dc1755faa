/*
 * Binder callback interface through which a sign-in response is delivered.
 */
package brarovik.signin2;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignInCallbacks extends IInterface {
    void onSignInResponse(SignInResponse response) throws RemoteException;
}
