package brarovik.auth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GoogleCertificatesApiStub extends com.google.android.gms.internal.common.i
        implements com.google.android.gms.common.internal.j0 {
    public static com.google.android.gms.common.internal.j0 asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // Returns the local object when the binder lives in this process, so no proxy is needed.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (queryLocalInterface instanceof com.google.android.gms.common.internal.j0) {
            return (com.google.android.gms.common.internal.j0) queryLocalInterface;
        }
        // A remote binder gets wrapped in a proxy that forwards calls through the binder.
        return new com.google.android.gms.common.internal.i0(iBinder);
    }

    protected GoogleCertificatesApiStub() {
        super(null);
    }
}
