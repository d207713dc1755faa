package com.dratarel.oneid.mobile.sdk.oneid

import android.content.Context
import brarovik.sdk.OneIdMobileClient

/**
 * Holds the one SDK client of the process.
 */
object OneIDMobileFactory {

    private var instance: IOneIDMobile? = null

    /**
     * The first call's context, fingerprint and settings file build the client; later calls
     * return it and ignore their arguments.
     */
    @Synchronized
    fun getInstance(
        context: Context,
        appFingerprint: String,
        sdkConfigurationFile: String
    ): IOneIDMobile {
        if (instance == null)
            instance = OneIdMobileClient(context, appFingerprint, sdkConfigurationFile)

        // Non-null here: the branch above set it under the same lock.
        return instance!!
    }
}
