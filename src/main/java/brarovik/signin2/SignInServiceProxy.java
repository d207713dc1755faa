/*
 * Client-side proxy for the remote sign-in service. Each method takes a Parcel from the inherited
 * zaa, writes its arguments in a fixed order and sends it through zac with its own transaction
 * code: 7, 9 or 12.
 */
package brarovik.signin2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends com.google.android.gms.internal.base.zaa implements IInterface {
    public SignInServiceProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.signin.internal.ISignInService");
    }



    public final void setSignInMode(int mode) throws RemoteException {
        Parcel parcel = this.zaa();
        parcel.writeInt(mode);
        this.zac(7, parcel);
    }

    public final void resolveAccount(com.google.android.gms.common.internal.IAccountAccessor accountAccessor, int sessionId, boolean saveDefaultAccount) throws RemoteException {
        Parcel parcel = this.zaa();
        // The write order of accessor, session id and flag is the wire layout; reordering these
        // writes changes what the receiving side reads.
        com.google.android.gms.internal.base.zac.zad(parcel, accountAccessor);
        parcel.writeInt(sessionId);
        com.google.android.gms.internal.base.zac.zab(parcel, saveDefaultAccount);
        this.zac(9, parcel);
    }

    public final void signIn(SignInRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = this.zaa();
        com.google.android.gms.internal.base.zac.zac(parcel, request);
        // The callbacks object follows the request in the same parcel and is written with the same
        // helper as the account accessor.
        com.google.android.gms.internal.base.zac.zad(parcel, callbacks);
        this.zac(12, parcel);
    }

}
