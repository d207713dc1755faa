/*
 * Collects a user alias and an identity document number, validates both, and requests a new
 * enrollment whose activation code is passed on to ProvisioningActivity. onCreate chooses the
 * title from the forgottenPinFlow extra and prefills the alias when the SDK is already active. It
 * also adds listeners that clear field errors as the user types. A button click runs
 * validateInputs, which leaves its result in noValidationErrors, and starts getNewCodes only when
 * that flag is true.
 */
package com.dratarel.oneid.mobile.app.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper
import com.dratarel.oneid.mobile.sdk.DataHolder
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_new_codes.*
import brarovik.dto.IdentityDocument
import io.reactivex.Single
import brarovik.validation.InputValidator
import org.apache.commons.lang3.StringUtils

class NewCodesActivity : BaseAppCompatActivity() {

    /**
     * Result of the most recent validateInputs run. The click handler reads it right after calling
     * validateInputs, so it only has meaning in that order.
     */
    private var noValidationErrors: Boolean = false

    private fun getNewCodes() {
        // The overlay and back-button lock stay on until the subscriber runs, and it releases them
        // on both success and error.
        uiHelper.showOverlay()
        disableBackButton = true

        val halAlias = textInputNewCodesUsername.editText?.text.toString()
        val docNumber = textInputNewCodesDocNo.editText?.text.toString()

        val identityDocument = IdentityDocument()
        identityDocument.docNumber = docNumber

        // fromCallable defers newEnrollment until subscription, so the blocking call runs on the
        // io scheduler and not on the main thread. In RxJava 2 a null return reaches the
        // subscriber as an error.
        val provisioningCodesResponseObservable = Single.fromCallable {
            securityProvider.newEnrollment(halAlias, identityDocument)
        }

        compositeDisposable.add(
                provisioningCodesResponseObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { response, error ->
                            uiHelper.hideOverlay()
                            disableBackButton = false
                            // The overlay and back lock are released before this check, so a
                            // failed call does not leave the screen blocked.
                            if (error != null) {
                                ErrorDialogHelper.handleError(this, error)
                                return@subscribe
                            }
                            // Only reached on success. The code is passed under the activationCode
                            // key for ProvisioningActivity to read.
                            val intent = Intent(this, ProvisioningActivity::class.java)
                            intent.putExtra("activationCode", response.activationCode)
                            startActivity(intent)
                        }
        )
    }

    private fun setTextChangeListener(){

        // Clearing the error on any edit removes a validation message as soon as the user starts
        // correcting the field.
        textInputNewCodesDocNo.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                textInputNewCodesDocNo.error = null
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        textInputNewCodesUsername.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                textInputNewCodesUsername.error = null
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

    }

    private fun setupAndDisableUsernameIfNeeded(){
        // The alias field is filled only when the SDK reports ACTIVE and a non-blank alias is
        // stored; otherwise the field is left as it is.
        if (DataHolder.sdkStatus == OneIDSDKStatus.ACTIVE && !StringUtils.isBlank(DataHolder.halAlias)) {
            editTextNewCodesUsername.setText(DataHolder.halAlias)
        }
    }

    private fun validateInputs() {

        noValidationErrors = true

        // Each validator call is the left operand, so it always runs, even after an earlier
        // failure. For example, an invalid alias and a valid document give false && true and then
        // true && false, which are both false.
        noValidationErrors = InputValidator.validateAlias(this, textInputNewCodesUsername) && noValidationErrors
        noValidationErrors = InputValidator.validateDocumentNumber(this, textInputNewCodesDocNo) && noValidationErrors

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_codes)

        // Defaults to false when the extra is absent, so callers that send nothing get the
        // registration title.
        val isForgottenPinFlow = intent.getBooleanExtra("forgottenPinFlow", false)
        if (isForgottenPinFlow) {
            supportActionBar?.setTitle(resources.getString(R.string.title_forgotten_pin))
        } else {
            supportActionBar?.setTitle(getString(R.string.title_register))
        }

        setupAndDisableUsernameIfNeeded()
        setTextChangeListener()

        btnGetNewCodes.setOnClickListener{
            validateInputs()
            if (noValidationErrors) getNewCodes()
        }
    }

}
