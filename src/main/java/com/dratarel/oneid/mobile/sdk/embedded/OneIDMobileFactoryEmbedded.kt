/*
 * Lazily creates one OneIDMobileEmbeddedAdapter and returns it on every call, so arguments passed
 * after the first call are ignored.
 */
package com.dratarel.oneid.mobile.sdk.embedded

import android.content.Context
import brarovik.embedded.OneIDMobileEmbeddedAdapter

object OneIDMobileFactoryEmbedded {

    private var instance: IOneIDMobileEmbedded? = null

    /**
     * The lock stops concurrent first calls from building two adapters.
     */
    @Synchronized
    fun getInstance(
        context: Context,
        appFingerprint: String,
        sdkConfigurationFile: String
    ): IOneIDMobileEmbedded {
        if (instance == null)
            instance =
                OneIDMobileEmbeddedAdapter(context, appFingerprint, sdkConfigurationFile)

        return instance!!
    }

}
