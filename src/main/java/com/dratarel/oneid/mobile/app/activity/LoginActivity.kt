/*
 * Runs the login screen. It shows either a register button or the login and forgotten-PIN
 * controls, depending on whether registration is complete, and opens a PIN entry overlay that also
 * starts a biometric listener. Entering six PIN digits or a recognized fingerprint both lead to
 * login. Login derives one OTP per JWT role from the input and authorizes each role, then marks
 * the user logged in, sends app and SDK versions on a background thread and opens the homepage.
 * The overlay and disableBackButton are set at the start of login and reset on each failure path.
 */
package com.dratarel.oneid.mobile.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratarel.mobile.oneid.R
import com.dratarel.one.core.engineandmobile.consts.EntityType
import com.dratarel.one.core.engineandmobile.consts.JWTRole
import com.dratarel.oneid.mobile.app.OneIdApplication
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper
import com.dratarel.oneid.mobile.app.keyboard.Pinpad
import com.dratarel.oneid.mobile.app.otp.BioFingerprintAuth
import com.dratarel.oneid.mobile.sdk.AuthenticationInput
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations
import com.dratarel.oneid.mobile.sdk.DataHolder
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import brarovik.util2.ThirdPartyPrefs
import brarovik.util3.FieldFormatter
import brarovik.auth.AuthorizeService

class LoginActivity : BaseAppCompatActivity(), EnterPinView.OnEnterPinViewInteractionListener,
    BaseAppCompatActivity.IOneIDBioAuthentication, Pinpad.OnPinpadKeyPressListener {

    private val TAG = LoginActivity::class.java.simpleName
    private lateinit var vOverlay: View
    private lateinit var epvKeyboard: EnterPinView
    /**
     * One instance per activity; login hands it three lambdas: the role authorization work, the
     * success step and the error handler.
     */
    private val authorizeService = AuthorizeService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        epvKeyboard = findViewById(R.id.epvKeyboard)
        vOverlay = findViewById(R.id.vOverlay)
        // A reused instance gets the same extra through onNewIntent, so both places open the PIN
        // view.
        if (intent.getBooleanExtra("showKeyboard", false)) {
            showEnterPinView()
        }
        setupButtons()
        findViewById<TextView>(R.id.tvLoginAboutLabel).setOnClickListener {
            val config = OneIdApplication.getConfiguration()
            val website = config?.baseConfiguration?.contact?.get("dratarelOneWebsite")
            startBrowserIntent(website)
        }

        findViewById<TextView>(R.id.tvLoginWhereToUseLabel).setOnClickListener {
            val config = OneIdApplication.getConfiguration()
            val website = config?.baseConfiguration?.links?.get("whereToUseDratarelOneHelpPage")
            startBrowserIntent(website)
        }

        findViewById<TextView>(R.id.tvLoginHelpLabel).setOnClickListener {
            val helpIntent = Intent(this, HelpActivity::class.java)
            // Setting flags to 0 replaces any flags on the intent, so HelpActivity starts with
            // default launch behaviour.
            helpIntent.flags = 0
            startActivity(helpIntent)
        }

        // Shows a snackbar from the message and success flag carried by the launching intent.
        handleSnackBarNotifications(findViewById(R.id.cslPushNotificationContainer),
            intent.getStringExtra("snackbarMessage"),
            intent.getBooleanExtra("successSnackBarMessage", false)
        )
    }

    /**
     * Updates the PIN indicator and logs in once the full PIN has been entered.
     *
     * @param newInput New value for the input UI component.
     */
    override fun onInputChange(newInput: String) {
        val length = newInput.length
        epvKeyboard.setNumberOfColored(length)
        // Login runs only at exactly six characters. For example, "12345" colours five indicators
        // and returns; "123456" colours six and calls login.
        if (length != 6) {
            return
        }
        login(AuthenticationInput(newInput))
    }


    override fun onCloseClicked() {
        hideEnterPinView()
        epvKeyboard.visibility = View.GONE
        epvKeyboard.clearData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent may be null, and comparing with true treats null the same as a missing extra.
        if (intent?.getBooleanExtra("showKeyboard", false) == true) {
            showEnterPinView()
        }
    }

    override fun onNotificationReceived(data: Intent?) {
        val clPushNotificationContainer = findViewById<ConstraintLayout>(R.id.cslPushNotificationContainer)
        snackbar = snackbarHelper.makeActionSnackbar(clPushNotificationContainer, getNotificationText(data), {
            // With an access token available, the tap opens the notification's details directly;
            // otherwise it asks for the PIN first.
            if (DataHolder.hasAvailableAccessToken())
                openDetailsFromNotification(data)
            else
                showEnterPinView()
        }, FieldFormatter.resolveThemeAttribute(R.attr.snackBarBackgroundColor, theme), 0)
    }

    override fun updateUI(status: Boolean) {
        uiHelper.configurePinView(epvKeyboard, status)
    }

    /**
     * Perform login with passed Authentication input (authenticationType does not play a role here)
     */
    private fun login(authenticationInput: AuthenticationInput) {
        // The overlay and the disabled back button stay in place until an error path resets them
        // or finishLogin closes the activity.
        uiHelper.showOverlay()
        disableBackButton = true
        val roles = listOf(JWTRole.ACTIVE, JWTRole.PRELOGIN)

        authorizeService.authorize(this, {
            // Role names become byte arrays that the OTPs are generated from. The loop relies on
            // the OTP list matching roles by position, so otps[0] authorizes ACTIVE and otps[1]
            // authorizes PRELOGIN.
            val byteRoleList = roles.map { s -> s.name.toByteArray() }
            val otps = securityProvider.generateOTPsFromTBSList(authenticationInput, byteRoleList)
            for (index in roles.indices) {
                securityProvider.authorize(otps[index], roles[index])
            }
        }, {
            OneIdApplication.getInstance()?.isUserLoggedIn = true
            this.updateVersions()
        }, {
            uiHelper.hideOverlay()
            uiHelper.hideKeyboard()
            disableBackButton = false
            epvKeyboard.clearData()
            // A forbidden response is handled as a wrong code and goes to the remaining-attempts
            // handling; any other error shows the generic error dialog.
            if (it is OneIDForbiddenException) {
                handleRemainingOTPAttempts()
            } else {
                ErrorDialogHelper.handleError(this, it)
            }
        })
    }

    private fun openDetailsFromNotification(data: Intent?) {
        var detailsIntent: Intent? = null
        // A null data intent or an unknown type falls through to the else branch, which only logs
        // and leaves detailsIntent null.
        when (data?.getSerializableExtra("entity-type")) {
            EntityType.SIGN_REQUEST, EntityType.SIGN_ENVELOPE_GROUP -> {
                detailsIntent = Intent(this, DocumentDetailsActivity::class.java)
                // CLEAR_TOP removes any activities above an existing DocumentDetailsActivity
                // instead of stacking a second one.
                detailsIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                detailsIntent.putExtra("confirmationEntryType",
                    data?.getStringExtra("confirmationEntryType"))
                detailsIntent.putExtra("documentContextId",
                    data?.getStringExtra("documentContextId"))
            }
            EntityType.NOTIFICATION -> {
                detailsIntent = Intent(this, NotificationDetailsActivity::class.java)
                detailsIntent.putExtra("idForSU", data?.getStringExtra("idForSU"))
            }
            else -> OneIdAppLogger.log(TAG, "Unknown entity type: " + data?.getSerializableExtra("entity-type"))
        }

        // The details screen is opened only for a known entity type, and the login screen is then
        // finished so back navigation does not return to it.
        if (detailsIntent != null) {
            detailsIntent.putExtra("openedFromPushNotification", true)
            startActivity(detailsIntent)
            finish()
        }
    }

    private fun showEnterPinView() {
        try {
            val biometricPromptTranslations = BiometricPromptTranslations(
                getString(R.string.bio_auth_confirm_label_confirm_login),
                getString(R.string.biometric_prompt_subtitle),
                getString(R.string.biometric_prompt_description),
                getString(R.string.biometric_prompt_negative_button_text)
            )
            // If this call throws, the remaining lines are skipped and the PIN view stays hidden;
            // only the error dialog appears.
            securityProvider.startBiometricListener(
                BioFingerprintAuth(this).createCallbacks(),
                OneIdApplication.isBiometricPromptEnabled(),
                biometricPromptTranslations)
            uiHelper.configurePinView(epvKeyboard, true)
            uiHelper.hideKeyboard()
            epvKeyboard.visibility = View.VISIBLE
            vOverlay.visibility = View.VISIBLE
            // bringToFront places the overlay above sibling views so it covers the login controls.
            vOverlay.bringToFront()
        } catch (e: OneIDSDKException) {
            ErrorDialogHelper.handleError(this, e)
        }
    }

    private fun setupButtons() {
        val loginButton: Button = findViewById(R.id.btnEnter)
        val registerButton: Button = findViewById(R.id.btnRegister)
        val forgottenPinTextView: TextView = findViewById(R.id.tvLoginForgottenPin)

        loginButton.setOnClickListener {
            // Buttons are made unclickable so a second tap cannot launch another activity;
            // onResume makes them clickable again.
            setButtonsClickable(false)
            // The fingerprint offer appears only when fingerprint login is off, that screen has
            // not been shown yet, and the device both supports and has set up biometric
            // authentication.
            if (!DataHolder.fingerprintEnabled && !DataHolder.enableFingerprintActivityShown &&
                securityProvider.isBioAuthSupported && securityProvider.isBioAuthConfigured) {
                startActivity(Intent(this, EnableFingerprintActivity::class.java))
            } else {
                showEnterPinView()
                // No activity was started on this branch, so the buttons are re-enabled at once
                // instead of waiting for onResume.
                setButtonsClickable(true)
            }
        }

        registerButton.setOnClickListener {
            setButtonsClickable(false)
            startActivity(Intent(this, RegistrationActivity::class.java))
        }

        forgottenPinTextView.setOnClickListener {
            setButtonsClickable(false)
            val newCodesActivityIntent = Intent(this, NewCodesActivity::class.java)
            newCodesActivityIntent.putExtra("forgottenPinFlow", true)
            startActivity(newCodesActivityIntent)
        }

        // A registered user sees login and forgotten PIN; an unregistered user sees only register.
        if (DataHolder.isRegistrationCompleted()) {
            forgottenPinTextView.visibility = View.VISIBLE
            loginButton.visibility = View.VISIBLE
            registerButton.visibility = View.GONE
        } else {
            registerButton.visibility = View.VISIBLE
            forgottenPinTextView.visibility = View.GONE
            loginButton.visibility = View.GONE
        }

    }

    override fun onFingerprintRecognized(oneIDBioFingerAuthInput: IOneIDBioFingerAuthInput?) {
        // The input must be non-null; a null value throws NullPointerException from the !!
        // operator before login runs.
        login(AuthenticationInput(oneIDBioFingerAuthInput!!))
    }

    private fun hideEnterPinView() {
        // The biometric scanner is cancelled together with hiding the PIN view, so no fingerprint
        // match can trigger login while the overlay is hidden.
        securityProvider.cancelBioAuthScanner()
        vOverlay.visibility = View.GONE
        epvKeyboard.visibility = View.GONE
        epvKeyboard.clearData()
    }

    /**
     * The activity implements IOneIDBioAuthentication itself and returns itself as the biometric
     * callback target.
     */
    override fun getFingerprintAuthenticationInterface() = this

    override fun onButtonNextClicked() {
    }

    override fun onResume() {
        super.onResume()
        // Restores the buttons disabled by the click handlers when the user comes back from a
        // launched activity.
        setButtonsClickable(true)
    }

    private fun setButtonsClickable(status: Boolean) {
        // The views are looked up again on each call instead of being kept in fields.
        val loginButton: Button = findViewById(R.id.btnEnter)
        val registerButton: Button = findViewById(R.id.btnRegister)
        val forgottenPinTextView: TextView = findViewById(R.id.tvLoginForgottenPin)
        loginButton.isClickable = status
        forgottenPinTextView.isClickable = status
        registerButton.isClickable = status
    }

    private fun finishLogin() {
        // Stored notification ids are cleared before moving to the homepage. The activity then
        // finishes so back navigation does not return to login.
        ThirdPartyPrefs.clearNotificationIds(applicationContext)
        startActivity(Intent(this, HomepageActivity::class.java))
        finish()
    }

    private fun updateVersions() {
        // The version update runs on the IO scheduler and its result is handled on the main
        // thread. Success leads to finishLogin; on failure the error dialog shows and the overlay,
        // back button and PIN entry are reset.
        val d = Completable.fromAction { securityProvider.updateAppAndSDKVersionsOnBackend() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ finishLogin() }) {
                ErrorDialogHelper.handleError(this, it)
                uiHelper.hideOverlay()
                disableBackButton = false
                epvKeyboard.clearData()
            }

        // The subscription is kept in compositeDisposable together with the activity's other
        // subscriptions.
        compositeDisposable.add(d)
    }

}
