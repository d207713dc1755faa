package brarovik.fingerprint2;

import brarovik.store3.Task;

/**
 * BioFingerprintAuthInput
 *
 * @deprecated
 */
@Deprecated
public interface BioFingerprintAuthInput extends Task {

}
