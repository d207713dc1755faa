/*
 * Wraps a fingerprint authentication input in the IOneIDBioFingerAuthInput type that the listener
 * expects, and getOriginal hands back the very object that was wrapped, with no check.
 */
package brarovik.bioauth

import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput
import brarovik.r5.a

class BioFingerAuthInputFactory {

    private class BioFingerAuthInputImpl(
            private val bioFingerprintAuthInputParam: a
    ) : IOneIDBioFingerAuthInput {

        override fun getOriginal(): Any = bioFingerprintAuthInputParam
    }

    companion object {

        fun wrap(bioFingerprintAuthInputParam: a): IOneIDBioFingerAuthInput {
            return BioFingerAuthInputImpl(bioFingerprintAuthInputParam)
        }
    }

}
