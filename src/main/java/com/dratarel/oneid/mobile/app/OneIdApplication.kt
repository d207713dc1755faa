/*
 * Holds process-wide state in a companion object: the app configuration, a lazily built security
 * provider, and a per-install id kept in encrypted preferences. onCreate stores the running
 * instance and registers a process lifecycle observer. That observer tracks whether the app is in
 * the foreground and, for a logged-in user, starts the inactivity timer on every foreground and
 * background switch. getSecurityProvider makes sure the unique id exists before it builds the
 * provider. Market and version have no base value and must come from a subclass.
 */
package com.dratarel.oneid.mobile.app

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dratarel.oneid.mobile.app.helper.InactivityTimer
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile
import com.dratarel.oneid.mobile.sdk.oneid.OneIDMobileFactory
import java.util.UUID
import brarovik.app.MultiDexApp
import brarovik.appconfig.AppConfiguration
import brarovik.util2.DocumentIconLoader
import brarovik.util2.ThirdPartyPrefs
import brarovik.errors.MissingImplementationError

open class OneIdApplication : MultiDexApp() {

    companion object {
        //file name inside app
        private const val SDK_CONF_FILE = "oneid_sdk_env.yml"
        private const val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"

        // Initialise instance as null
        private var instance: OneIdApplication? = null
        private var securityProviderInstance: IOneIDMobile? = null
        private var configuration: AppConfiguration? = null


        private val USE_BIOMETRIC_PROMPT: Boolean = true

        /**
         * Returns instance of Application
         */
        @Synchronized
        fun getInstance(): OneIdApplication? {
            // Normally returns the instance stored in onCreate; if called earlier, it constructs
            // an object directly and keeps that one until onCreate overwrites it.
            if (instance == null) {
                instance = OneIdApplication()
            }
            return instance
        }

        fun getConfiguration(): AppConfiguration? {
            return configuration
        }

        /**
         * Setting the configuration is also the point where the environment key is sent to
         * Crashlytics.
         */
        fun setConfiguration(configuration: AppConfiguration) {
            this.configuration = configuration
            setCrashlyticsEnvironment()
        }

        private fun setCrashlyticsEnvironment() {
            try {
                // The !! turns a missing configuration or environment type into an exception,
                // which the catch below logs, so no key is set in that case.
                val environmentType = getConfiguration()?.environmentConfiguration?.environmentType!!
                FirebaseCrashlytics.getInstance()
                        .setCustomKey("environment", environmentType)
            } catch (e: Exception) {
                OneIdAppLogger.log(e, "Exception setting crashlytics custom environment key")
            }

        }

        /**
         * Cached in memory and null until ensureUniqueId runs.
         */
        private var uniqueID: String? = null

        fun ensureUniqueId(context: Context) {
            // Looks in memory first, then in encrypted prefs, and only then generates a UUID and
            // stores it, so the same id survives process restarts.
            if (uniqueID == null) {
                val encryptedPrefs = ThirdPartyPrefs.getEncryptedPrefs(context)
                uniqueID = encryptedPrefs.getString(PREF_UNIQUE_ID, null)
                if (uniqueID == null) {
                    uniqueID = UUID.randomUUID()
                        .toString()
                    // apply writes in the background, but the in-memory value is already set, so
                    // callers can use it right away.
                    encryptedPrefs.edit()
                            .putString(PREF_UNIQUE_ID, uniqueID)
                            .apply()
                }
            }
        }

        fun isBiometricPromptEnabled(): Boolean {
            return USE_BIOMETRIC_PROMPT
        }

        fun runInitTask(context: Context) {
            DocumentIconLoader.ClearDiskCacheTask().execute(context)
        }
    }

    enum class ApplicationMarket{
        SI,
        RS,
        BA
    }

    private val appObserver = ForegroundBackgroundListener()

    class ForegroundBackgroundListener : DefaultLifecycleObserver {

        // ProcessLifecycleOwner calls this when the app as a whole comes to the foreground, not
        // for each activity.
        override fun onStart(owner: LifecycleOwner) {
            instance?.isAppOpen = true
            if (instance?.isUserLoggedIn == true) {
                instance?.sessionManager?.startTimer()
            }
        }

        // Called when the app as a whole goes to the background; the timer is started here too
        // when a user is logged in.
        override fun onStop(owner: LifecycleOwner) {
            instance?.isAppOpen = false

            if (instance?.isUserLoggedIn == true) {
                instance?.sessionManager?.startTimer()
            }
        }
    }


    val sessionManager = InactivityTimer()
    var isAppOpen = false
        private set
    var isUserLoggedIn = false

    override fun onCreate() {
        super.onCreate()
        // Must be set before the observer is registered, because its callbacks reach the app only
        // through instance.
        instance = this

        // Points the JVM temp directory at a private directory from getDir, so temporary files
        // stay inside app storage.
        System.setProperty("java.io.tmpdir", getDir("files", Context.MODE_PRIVATE).path)
        ProcessLifecycleOwner.get()
                .lifecycle
                .addObserver(appObserver)
    }

    fun getSecurityProvider(context: Context): IOneIDMobile? {
        // Built once per process; ensureUniqueId runs first so the uniqueID!! below is non-null.
        if (securityProviderInstance == null) {
            ensureUniqueId(context)
            securityProviderInstance = OneIDMobileFactory.getInstance(context, uniqueID!!, SDK_CONF_FILE)
        }
        return securityProviderInstance
    }

    open fun getApplicationMarket(): ApplicationMarket{
        // The base class has no market, so every concrete application must override this.
        throw MissingImplementationError("Missing application market")
    }

    /**
     * This should be overridden in market specific implementation
     */
    open fun getApplicationVersion(): String {
        throw MissingImplementationError("Missing application version in market specific application")
    }
}
