package com.dratarel.oneid.mobile.sdk.exception

import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus

/**
 * Document envelope has wrong status.
 * The fitting status is listed in envelope status of the exception.
 */
class OneIDWrongStatusException(s: String?, signEnvelopeStatus: SignEnvelopeStatus) :
    OneIDSDKException(s) {

    /**
     * Nullable in type, but the init block always assigns the non-null constructor argument.
     */
    var signEnvelopeStatus: SignEnvelopeStatus? = null
        private set

    init {
        this.signEnvelopeStatus = signEnvelopeStatus
    }

}
