package brarovik.fingerprint2;

import brarovik.store3.Credential;

/**
 * FingerprintCancelCompat
 *
 * @deprecated
 */
@Deprecated
public interface FingerprintCancelCompat extends Credential {

}
