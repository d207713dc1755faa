/*
 * Runs a two-step share flow in one fragment container. onCreate shows step 1 and loads the
 * signing certificates on an io thread. Step 1's Next stores the chosen field selector and
 * certificate and puts step 2 on the back stack; step 2's Next opens the PIN view. A sixth PIN
 * digit or a recognized fingerprint calls shareData, which asks securityProvider for the contact
 * cards off the main thread and passes them to sendContactCard. clientSelector and
 * certificateKeyInfo are set only by step 1's Next, so that must happen before shareData runs.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.fragment.ShareDataStep1Fragment;
import com.dratarel.oneid.mobile.app.fragment.ShareDataStep2Fragment;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.app.helper.FileShareCache;
import com.dratarel.oneid.mobile.app.keyboard.Pinpad;
import com.dratarel.oneid.mobile.app.otp.BioFingerprintAuth;
import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations;
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import androidx.annotation.NonNull;
import brarovik.dto.CertificateKeyInfo;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;
import brarovik.dto.ContactCards;
import brarovik.util3.FieldFormatter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shares the user's data as a contact card in two steps: step 1 chooses the fields (and optionally a signing
 * certificate), step 2 shows the chosen data and asks for the PIN or a fingerprint; the card the server makes is then
 * handed to another app.
 */
public class ShareDataActivity extends BaseAppCompatActivity implements ShareDataStep1Fragment.OnFragmentInteractionListener,
        ShareDataStep2Fragment.OnFragmentInteractionListener, EnterPinView.OnEnterPinViewInteractionListener,
        Pinpad.OnPinpadKeyPressListener, BaseAppCompatActivity.IOneIDBioAuthentication {

    /**
     * Intent extra key for the profile to share; onCreate casts it to ClientProfile, and an intent
     * without it leaves clientProfileRest null.
     */
    public static final String EXTRA_CLIENT_PROFILE = "clientProfile";
    private static final String CONTACT_CARD_FILE_NAME = "contact.vcf";

    private ClientProfile clientProfileRest;
    private ClientSelector clientSelector;
    private CertificateKeyInfo certificateKeyInfo;
    private ShareDataStep1Fragment step1Fragment;
    private ShareDataStep2Fragment step2Fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_data);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.profile_share_title));
        }
        clientProfileRest = (ClientProfile) getIntent().getSerializableExtra(EXTRA_CLIENT_PROFILE);
        step1Fragment = ShareDataStep1Fragment.getInstance(clientProfileRest, null);
        // commitNow adds step 1 synchronously, so the fragment is in place before the certificate
        // result reaches populateRadioGroup.
        getSupportFragmentManager().beginTransaction().replace(R.id.flShareDataContainer, step1Fragment).commitNow();
        fetchCertificates();
    }

    /** The certificates the user may sign the card with fill step 1's choice. */
    private void fetchCertificates() {
        uiHelper.showOverlay();
        // The two-argument subscriber gets either the certificates or a throwable, so exactly one
        // branch runs and the overlay is hidden in both.
        Disposable disposable = Single.fromCallable(() -> securityProvider.getCertificatesForSigning())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((certificates, throwable) -> {
                    uiHelper.hideOverlay();
                    if (throwable == null) {
                        step1Fragment.populateRadioGroup(this, FieldFormatter.formatCertificateOwners(certificates), certificates);
                    } else {
                        ErrorDialogHelper.handleError(this, throwable);
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void connectionErrorPositiveButtonClick() {
        // A retry from the connection error dialog reruns the certificate fetch.
        fetchCertificates();
    }

    @Override
    public void onStep1ButtonNextClicked(ClientSelector clientSelectorFlagsRest, CertificateKeyInfo certificateKeyInfo) {
        // Both values are kept for shareData; a null certificate means the card is requested
        // without one.
        this.clientSelector = clientSelectorFlagsRest;
        this.certificateKeyInfo = certificateKeyInfo;
        step2Fragment = ShareDataStep2Fragment.getInstance(clientProfileRest);
        getSupportFragmentManager().beginTransaction().replace(R.id.flShareDataContainer, step2Fragment)
                .addToBackStack(null).commit();
        // Forces the commit above to run now, so step 2 is attached before refreshVisibleData is
        // called on it.
        getSupportFragmentManager().executePendingTransactions();
        // With no certificate chosen, step 2 is given null instead of an owner name.
        step2Fragment.refreshVisibleData(clientSelectorFlagsRest,
                certificateKeyInfo == null ? null : FieldFormatter.formatCertificateOwner(certificateKeyInfo));
    }

    @Override
    public void onStep2ButtonNextClicked() {
        step2Fragment.showEnterPinView();
    }

    public void activateFingerprintScanner() {
        final BiometricPromptTranslations translations = new BiometricPromptTranslations(getString(R.string.biometric_prompt_title), getString(R.string.biometric_prompt_subtitle), getString(R.string.biometric_prompt_description), getString(R.string.biometric_prompt_negative_button_text));
        securityProvider.startBiometricListener(new BioFingerprintAuth(this).createCallbacks(), OneIdApplication.Companion.isBiometricPromptEnabled(), translations);
        // The PIN view is enabled while the biometric listener runs, so the PIN stays an
        // alternative.
        uiHelper.configurePinView(step2Fragment.getEnterPinView(), true);
    }

    public void cancelFingerprintScanner() {
        securityProvider.cancelBioAuthScanner();
    }

    @Override
    public void onCloseClicked() {
        step2Fragment.hideEnterPinView();
    }

    @Override
    public void onInputChange(@NonNull String pin) {
        // One dot is colored per digit entered, e.g. 3 digits colors 3.
        step2Fragment.setNumberOfColored(pin.length());
        // A PIN is 6 digits; sharing starts as soon as the sixth is entered.
        if (pin.length() == 6) {
            shareData(new AuthenticationInput(pin));
        }
    }

    @Override
    public void onButtonNextClicked() {
        // no-op
    }

    @Override
    public void onFingerprintRecognized(IOneIDBioFingerAuthInput authenticator) {
        shareData(new AuthenticationInput(authenticator));
    }

    @Override
    public void updateUI(boolean enable) {
        uiHelper.configurePinView(step2Fragment.getEnterPinView(), enable);
    }

    @Override
    public IOneIDBioAuthentication getFingerprintAuthenticationInterface() {
        return this;
    }

    private void shareData(@NonNull AuthenticationInput authInput) {
        uiHelper.showOverlay();
        // Back is blocked while the request runs and unblocked in the callback whatever the
        // outcome, so the user cannot leave mid-request.
        disableBackButton = true;
        Disposable disposable = Single.fromCallable(() -> securityProvider.getShareData(clientProfileRest, clientSelector, authInput, certificateKeyInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((contactCards, throwable) -> {
                    disableBackButton = false;
                    uiHelper.hideOverlay();
                    // The PIN view closes on success and on every error, so a new attempt starts
                    // from step 2's Next.
                    step2Fragment.hideEnterPinView();
                    if (throwable == null) {
                        sendContactCard(contactCards);
                    } else if (throwable instanceof OneIDForbiddenException) {
                        handleRemainingOTPAttempts();
                    } else {
                        ErrorDialogHelper.handleError(this, throwable);
                    }
                });
        compositeDisposable.add(disposable);
    }

    /** Writes the vCard to the share cache and offers it to the apps that take one. */
    private void sendContactCard(ContactCards contactCards) {
        try {
            // Earlier share files are cleared before this one is written to the cache.
            FileShareCache.clearOldFiles(this);
            // The vCard text is written as UTF-8 bytes under contact.vcf; a failed write lands in
            // the catch below.
            Uri uri = FileShareCache.writeShareFile(this, CONTACT_CARD_FILE_NAME, contactCards.getvCard().getBytes(StandardCharsets.UTF_8));
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("text/x-vcard")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.profile_share_chooser_title)));
        } catch (IOException e) {
            ErrorDialogHelper.handleError(this, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item, in practice the Up arrow, is handled as back and reported as consumed.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Ignored while a share request is running.
        if (disableBackButton) {
            return;
        }
        // step2Fragment is null until step 1's Next; when the PIN view is open, back closes it
        // instead of leaving step 2.
        if (step2Fragment != null && step2Fragment.isEnterPinViewVisible()) {
            step2Fragment.hideEnterPinView();
        } else {
            super.onBackPressed();
        }
    }
}
