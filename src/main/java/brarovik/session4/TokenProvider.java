/*
 * Extends the EMV class b. Its a() returns a fresh Connector from the stored PageSource.
 */
package brarovik.session4;

import brarovik.annotation3.NonNull;
import brarovik.buildinfo.EmvSource;
import brarovik.preconditions.Preconditions;

public class TokenProvider extends com.welrotec.idp.mobile.qr.emv.b {
  private final PageSource factory;

  public TokenProvider(@NonNull PageSource factory) {
    // Checked before storing, since a() dereferences the factory.
    Preconditions.checkNotNull(factory);
    this.factory = factory;
  }

  @Override
  @NonNull
  public EmvSource a() {
    return factory.newChannel();
  }
}
