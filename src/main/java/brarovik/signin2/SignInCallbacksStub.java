/*
 * Receives incoming binder calls for the sign-in callback interface and turns each transaction
 * code into typed parcel reads. Only code 8 reaches a subclass, through onSignInResponse. The
 * other handled codes are read and then discarded.
 */
package brarovik.signin2;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends com.google.android.gms.internal.base.zab implements SignInCallbacks {
    public SignInCallbacksStub() {
        // Names the interface that this stub answers for.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only the sign-in response is forwarded; the other payloads are read and dropped.
    @Override
    public final boolean zaa(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 3:
                {
                    // Values are read in the order they were written, so the connection result has
                    // to be read before the account result.
                    ConnectionResult connectionResult = com.google.android.gms.internal.base.zac.zaa(data, ConnectionResult.CREATOR);
                    AuthAccountResult authAccountResult = com.google.android.gms.internal.base.zac.zaa(data, AuthAccountResult.CREATOR);
                    break;
                }
            case 4:
                {
                    Status status = com.google.android.gms.internal.base.zac.zaa(data, Status.CREATOR);
                    break;
                }
            case 6:
                {
                    Status status = com.google.android.gms.internal.base.zac.zaa(data, Status.CREATOR);
                    break;
                }
            case 7:
                {
                    Status status = com.google.android.gms.internal.base.zac.zaa(data, Status.CREATOR);
                    GoogleSignInAccount account = com.google.android.gms.internal.base.zac.zaa(data, GoogleSignInAccount.CREATOR);
                    break;
                }
            case 8:
                // The response is decoded with SignInResponse.CREATOR and handed to the subclass
                // before the reply is written, so an exception from the handler skips
                // writeNoException.
                this.onSignInResponse(com.google.android.gms.internal.base.zac.zaa(data, SignInResponse.CREATOR));
                break;
            case 9:
                {
                    ConsentResult consentResult = com.google.android.gms.internal.base.zac.zaa(data, ConsentResult.CREATOR);
                    break;
                }
            default:
                // Returning false for an unknown code leaves it unhandled here, with no reply
                // written.
                return false;
        }

        // Every handled code, including those whose data is dropped, ends with a no-exception
        // reply and a result of true.
        reply.writeNoException();
        return true;
    }
}
