/*
 * Adapts a PageSource to EmvSource. Each getEmvData call delegates to the factory's newToken, so
 * every call yields a newly built EMV object.
 */
package brarovik.session4;

import brarovik.annotation3.NonNull;
import brarovik.buildinfo.EmvSource;
import brarovik.preconditions.Preconditions;

public class Connector implements EmvSource {
    public final PageSource factory;

    public Connector(@NonNull PageSource factory) {
        // Checked before assignment. The field is final, so the factory cannot be swapped later.
        Preconditions.checkNotNull(factory);
        this.factory = factory;
    }

    @NonNull
    @Override
    public com.welrotec.idp.mobile.qr.emv.a getEmvData() {
        return factory.newToken();
    }
}
