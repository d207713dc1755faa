/*
 * Runs a three-step device registration on a pager that the user cannot swipe: registration with a
 * one-ID and activation code, then a HAL alias, then a new PIN. Each step's fragment reports valid
 * input through a listener callback. The callback runs the security-provider call on an io thread
 * behind an overlay and, on success, moves the pager forward. The activation code from the first
 * step is kept in a field and reused later as the token's current PIN. The flow ends by starting
 * LoginActivity in a fresh task, and back navigation is limited so the user cannot return to the
 * registration page once it has succeeded.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.FlowStepsView;
import com.dratarel.oneid.mobile.app.custom_view.NonSwipeableViewPager;
import com.dratarel.oneid.mobile.app.dialog.WarningDialog;
import com.dratarel.oneid.mobile.app.fragment.EnterNewPinFragment;
import com.dratarel.oneid.mobile.app.fragment.ReenterNewPinFragment;
import com.dratarel.oneid.mobile.app.fragment.RegistrationFragment;
import com.dratarel.oneid.mobile.app.fragment.SetPinFragment;
import com.dratarel.oneid.mobile.app.fragment.UsernameFragment;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.sdk.AliasType;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;
import com.dratarel.oneid.mobile.sdk.exception.OneIDConflictException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDNotFoundException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDObsoleteProvisioningException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import brarovik.dialogs.MessageDialogBuilder;
import io.reactivex.disposables.Disposable;
import brarovik.util3.FieldFormatter;
import io.reactivex.Completable;

public class ProvisioningActivity extends BaseAppCompatActivity implements RegistrationFragment.OnRegistrationFragmentInteractionListener,
                                                                           UsernameFragment.OnUsernameFragmentInteractionListener,
                                                                           EnterNewPinFragment.OnEnterPinFragmentInteractionListener,
                                                                           ReenterNewPinFragment.OnReenterPinFragmentInteractionListener {
    /**
     * The fragments are created with the activity, or taken from the fragment manager when it
     * restores them, and the adapter returns these same instances, so the activity can call into
     * them directly.
     */
    private RegistrationFragment registrationFragment = RegistrationFragment.newInstance();
    private UsernameFragment usernameFragment = UsernameFragment.newInstance();
    private SetPinFragment setPinFragment = SetPinFragment.newInstance();

    private FlowStepsView flowStepsProvisioning;
    private NonSwipeableViewPager viewPagerProvisioning;
    private ActionBar actionBar;
    /**
     * Set when the registration step's Next is clicked. The alias step later passes it to the PIN
     * fragment as the current PIN, and the final step passes it to changePIN as the old PIN.
     */
    private String activationCode;

    /**
     * Handle Forbidden or Not Found exceptions.
     * @return true when Forbidden or NotFound have been handled.
     *         false otherwise
     */
    private boolean handleForbiddenOrNotFoundException(Throwable throwable) {
        // Used only by the final PIN step. Forbidden is shown as an invalid OTP and NotFound as a
        // failed registration; any other throwable returns false, so the caller falls back to the
        // generic error dialog.
        if (throwable instanceof OneIDForbiddenException) {
            MessageDialogBuilder.create(this).setMessage(R.string.generated_otp_was_invalid).show();
            return true;
        }
        if (throwable instanceof OneIDNotFoundException) {
            MessageDialogBuilder.create(this).setMessage(R.string.registration_step3_label_registration_failed).show();
            return true;
        }
        return false;
    }

    private void savePushNotificationId(String pushNotificationId) {
        try {
            // The save runs on an io thread. A failure is logged and never shown to the user. The
            // outer catch only covers exceptions thrown while the chain is being built and
            // subscribed.
            Completable
                    .fromAction(() -> securityProvider.savePushNotificationId(pushNotificationId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, throwable -> OneIdAppLogger.INSTANCE.log(new Exception(throwable), "Saving of pushNotificationToken failed"));
        } catch (Exception e) {
            OneIdAppLogger.INSTANCE.log(e, "Saving of pushNotificationToken failed");
        }
    }

    public void hideSoftKeyboard(View view) {
        // Hides the keyboard for the window that owns the given view, using that view's window
        // token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public enum ProvisioningPage {
        /**
         * Each index must equal the page's pager position, because the adapter and the back
         * handling compare pager positions against getIndex().
         */
        REGISTRATION(0), USERNAME(1), PIN(2);

        private final int index;

        ProvisioningPage(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public class ProvisioningSlidePagerAdapter extends FragmentPagerAdapter {
        private ProvisioningSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from the enum, so adding a constant adds a page, and getItem must
            // then return a fragment for its index.
            return ProvisioningPage.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the shared field instances rather than new fragments. Any position outside
            // the enum's indices ends in the IllegalArgumentException below.
            if (position == ProvisioningPage.REGISTRATION.getIndex()) {
                return registrationFragment;
            } else if (position == ProvisioningPage.USERNAME.getIndex()) {
                return usernameFragment;
            } else if (position == ProvisioningPage.PIN.getIndex()) {
                return setPinFragment;
            }

            throw new IllegalArgumentException("Position " + position + " is not implemented!");
        }
    }

    @Override
    public void onBackPressed() {
        if (disableBackButton) {
            return;
        }
        // Back does nothing on the alias page except show a toast, so a registration that has
        // already succeeded cannot be reached again through the pager.
        if (viewPagerProvisioning.getCurrentItem() == ProvisioningPage.USERNAME.getIndex()) {
            Toast.makeText(this, R.string.registration_step2_back, Toast.LENGTH_SHORT).show();
            return;
        }

        if (viewPagerProvisioning.getCurrentItem() == ProvisioningPage.PIN.getIndex()) {
            // On the PIN page, the first back press returns from re-entry to first entry on the
            // same page. Example: on re-entry, one press shows first entry; a second press clears
            // the PIN data and falls through to move from page 2 to page 1.
            if (setPinFragment.isReenterPinShown()) {
                setPinFragment.goToEnterPin();
                return;
            } else {
                setPinFragment.clearData();
            }
        }

        // Only the PIN page reaches this step with a position above zero, because the alias page
        // has already returned. The activity finishes only from the registration page.
        if (viewPagerProvisioning.getCurrentItem() > 0) {
            viewPagerProvisioning.setCurrentItem(viewPagerProvisioning.getCurrentItem() - 1);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FragmentPagerAdapter reuses fragments that the fragment manager restored and does not
        // call getItem for them. The fields are therefore pointed at those restored instances, or
        // calls such as setPinFragment.goToEnterPin() would reach fragments that are not attached.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegistrationFragment) {
                registrationFragment = (RegistrationFragment) fragment;
            } else if (fragment instanceof UsernameFragment) {
                usernameFragment = (UsernameFragment) fragment;
            } else if (fragment instanceof SetPinFragment) {
                setPinFragment = (SetPinFragment) fragment;
            }
        }
        setContentView(R.layout.activity_provisioning);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.navigation_bar_registration_title));
        }
        actionBar = getSupportActionBar();
        flowStepsProvisioning = findViewById(R.id.flowStepsProvisioning);
        viewPagerProvisioning = findViewById(R.id.viewPagerProvisioning);
        viewPagerProvisioning.setAdapter(new ProvisioningSlidePagerAdapter(getSupportFragmentManager()));
        viewPagerProvisioning.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page alive from any position, so no fragment
        // is destroyed while the user moves between steps.
        viewPagerProvisioning.setOffscreenPageLimit(2);
        viewPagerProvisioning.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The Up arrow is hidden on the alias page to match the back button, which is
                // blocked there.
                if (position == ProvisioningPage.USERNAME.getIndex()) {
                    hideActionUp();
                    showAlphabetKeyboard();
                } else {
                    showActionUp();
                }

                // Pager positions start at 0 and step numbers at 1, so the PIN page (index 2)
                // shows step 3.
                flowStepsProvisioning.setStep(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            private void hideActionUp() {
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }

            private void showActionUp() {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }

            private void showAlphabetKeyboard() {
                // Hiding and then showing the keyboard on the focused view brings up a fresh
                // keyboard for the alias page. Nothing happens if no view has focus or no input
                // service is returned.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        imm.showSoftInput(view, 0);
                    }
                }
            }
        });

        // This local variable shadows the field, so the field stays unset until registration is
        // submitted. The extra is null when the intent does not carry it.
        String activationCode = getIntent().getStringExtra("activationCode");
        registrationFragment.setPrefilledActivationCode(activationCode);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item, the Up arrow included, goes through the same restricted back handling
        // and is reported as consumed.
        onBackPressed();
        return true;
    }

    @Override
    public void onRegistrationDataValidButtonNextClick(final String oneID, final String activationCode) {
        // Stored before the call so that the later steps can use it once the token has been
        // created.
        this.activationCode = activationCode;
        uiHelper.showOverlay();

        final Disposable disposable =
                Completable
                        .fromAction(() -> {
                            securityProvider.createAndActivateToken(oneID, activationCode, FieldFormatter.getLocaleSettings().getJavaLocale());
                            // The token request starts inside the io action, but its success
                            // listener fires on its own. Saving the push ID therefore neither
                            // delays this step nor fails it.
                            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this::savePushNotificationId);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            uiHelper.hideOverlay();

                            // Pre-fills the alias page with any HAL alias the provider already
                            // holds for the new token.
                            usernameFragment.setAlias(securityProvider.getAlias(AliasType.HAL_ALIAS));
                            viewPagerProvisioning.setCurrentItem(ProvisioningPage.USERNAME.getIndex());
                        }, throwable -> {
                            uiHelper.hideOverlay();

                            boolean handled = false;
                            // An obsolete provisioning and a Forbidden response both get the
                            // step-one failure message. Everything else goes to the generic error
                            // handler.
                            if (throwable instanceof OneIDObsoleteProvisioningException ||
                                    throwable instanceof OneIDForbiddenException) {
                                MessageDialogBuilder.create(this)
                                        .setMessage(R.string.registration_step1_label_registration_failed)
                                        .show();
                                handled = true;
                            }

                            if (!handled) {
                                ErrorDialogHelper.handleError(this, throwable);
                            }
                        });

        compositeDisposable.add(disposable);
    }

    @Override
    public void onUsernameValidButtonNextClick(final String halAlias) {
        uiHelper.hideKeyboard();
        uiHelper.showOverlay();
        final Disposable disposable =
                Completable.fromAction(() -> securityProvider.saveAlias(AliasType.HAL_ALIAS, halAlias))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                                    uiHelper.hideOverlay();

                                    // The activation code is handed to the PIN page as the current
                                    // PIN, and the HAL alias is kept in DataHolder, before the
                                    // pager moves to step 3.
                                    setPinFragment.setCurrentPin(activationCode);
                                    DataHolder.INSTANCE.setHalAlias(this, halAlias);
                                    viewPagerProvisioning.setCurrentItem(ProvisioningPage.PIN.getIndex());
                                },
                                throwable -> {
                                    uiHelper.hideOverlay();
                                    // A Conflict response means the alias is taken. The user stays
                                    // on the alias page to choose another.
                                    if (throwable instanceof OneIDConflictException) {
                                        MessageDialogBuilder.create(this)
                                                .setMessage(R.string.hal_alias_already_exists)
                                                .show();
                                    } else {
                                        ErrorDialogHelper.handleError(this, throwable);
                                    }
                                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onValidNewPinButtonNextClick(String newPin) {
        // The new PIN stays in the PIN fragment and is read back through getEnteredPin() when
        // re-entry is submitted.
        setPinFragment.goToReenterPin();
    }

    @Override
    public void onValidReenteredPinButtonNextClicked(final String reenteredPin) {
        String enteredPin = setPinFragment.getEnteredPin();

        // Pins do not match
        if (!enteredPin.equals(reenteredPin)) {
            MessageDialogBuilder.create(this)
                    .setMessage(R.string.pins_match_label_pins_do_not_match)
                    .show();
            return;
        }

        if (!isInternetConnectionTurnedOn()) {
            messageDialogHelper.showSettingsDialog(new WarningDialog.WarningDialogListener() {
                @Override
                public void onButtonPositiveClicked() {
                    // The positive button runs this whole method again with the same re-entered
                    // PIN, so the PIN comparison and the connection check are repeated before
                    // anything is sent.
                    ProvisioningActivity.this.onValidReenteredPinButtonNextClicked(reenteredPin);
                }

                @Override
                public void onButtonNegativeClicked() {
                    // Below API 26 the general settings screen opens; from API 26 on, the wireless
                    // settings screen opens.
                    String action = Build.VERSION.SDK_INT < 26 ?
                            Settings.ACTION_SETTINGS :
                            Settings.ACTION_WIRELESS_SETTINGS;

                    openNetworkConnectionSettings.launch(new Intent(action));
                }

                @Override
                public void onDialogCanceled() {
                }
            });
            return;
        }

        uiHelper.showOverlay();

        final Disposable disposable =
                Completable
                        .fromAction(() -> {
                            // If the token is still only provisioned, its PIN is first changed
                            // from the activation code to the new PIN, and then OneID is activated
                            // with that PIN.
                            if (securityProvider.getOneIDSDKStatus() == OneIDSDKStatus.TOKEN_PROVISIONED) {
                                securityProvider.changePIN(activationCode, reenteredPin);
                            }
                            securityProvider.activateOneID(reenteredPin);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            uiHelper.hideOverlay();

                            // The activation access token is cleared once activation succeeds.
                            DataHolder.INSTANCE.setActivationAccessToken(null);

                            Intent intent = new Intent(this, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this activity and
                            // everything below it, so back from the login screen cannot return to
                            // provisioning.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra(
                                    "snackbarMessage",
                                    getString(R.string.registration_step3_label_registration_completed));
                            intent.putExtra("successSnackBarMessage", true);
                            startActivity(intent);
                        }, throwable -> {
                            uiHelper.hideOverlay();

                            if (handleForbiddenOrNotFoundException(throwable)) {
                                return;
                            }

                            ErrorDialogHelper.handleError(this, throwable);
                        });

        compositeDisposable.add(disposable);
    }
}
