package brarovik.bioauth

import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput
import brarovik.store3.Task

/**
 * Wraps a Task so it can be passed out through the SDK's finger-auth input interface.
 */
class BioFingerAuthInputFactory {

    private class BioFingerAuthInputImpl(
            private val bioFingerprintAuthInputParam: Task
    ) : IOneIDBioFingerAuthInput {

        /**
         * Hands back the wrapped Task itself, so callers can cast it back.
         */
        override val original: Any
            get() = bioFingerprintAuthInputParam
    }

    companion object {

        fun wrap(bioFingerprintAuthInputParam: Task): IOneIDBioFingerAuthInput {
            return BioFingerAuthInputImpl(bioFingerprintAuthInputParam)
        }
    }

}
