package brarovik.auth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GoogleCertificatesApiStub extends com.google.android.gms.internal.common.zzb
        implements com.google.android.gms.common.internal.zzaf {
    public static com.google.android.gms.common.internal.zzaf asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // Returns the local object when the binder lives in this process, so no proxy is needed.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (queryLocalInterface instanceof com.google.android.gms.common.internal.zzaf) {
            return (com.google.android.gms.common.internal.zzaf) queryLocalInterface;
        }
        // A remote binder gets wrapped in a proxy that forwards calls through the binder.
        // (the proxy class zzad is package-private: the library's own stub builds it)
        return com.google.android.gms.common.internal.zzae.zzb(iBinder);
    }

    protected GoogleCertificatesApiStub() {
        super("com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }
}
