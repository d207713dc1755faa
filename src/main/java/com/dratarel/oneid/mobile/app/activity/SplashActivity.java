package com.dratarel.oneid.mobile.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dratarel.one.core.engineandmobile.consts.EntityType;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import brarovik.config.Configuration;
import brarovik.util2.ThirdPartyPrefs;

/**
 * The launcher. Loads the app configuration, runs the init task and the root and version checks,
 * then opens the language screen on a first run (no language chosen yet) or the login screen.
 * Push notifications open it too: their item opens while a token to read it is kept, else their extras go to the next screen.
 */
public class SplashActivity extends BaseAppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseAppCompatActivity.onCreate reads the configuration, so it is loaded first.
        if (OneIdApplication.Companion.getConfiguration() == null) {
            OneIdApplication.Companion.setConfiguration(Configuration.load(this));
        }
        super.onCreate(savedInstanceState);
        // The init task gets the application context rather than this short-lived screen.
        OneIdApplication.Companion.runInitTask(getApplicationContext());

        // The version check is a network call: it runs on the io scheduler, its result on the
        // main thread. A compromised device (root policy EXIT) or an unsupported version ends in
        // the error dialog and the next screen is not opened.
        compositeDisposable.add(Completable.fromAction(() -> {
                    securityProvider.checkForRoot();
                    if (securityProvider.isDeviceCompromised()) {
                        OneIdAppLogger.INSTANCE.log(TAG, "Device is compromised; the root policy lets it continue.");
                    }
                    securityProvider.checkIfAppAndSDKVersionsSupportedByBackend();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openNextScreen, e -> ErrorDialogHelper.handleError(this, e)));
    }

    private void openNextScreen() {
        // A first run is one with no language stored under SHARED_PREF_LANGUAGE_KEY in the
        // encrypted prefs.
        boolean firstRun = ThirdPartyPrefs.getEncryptedPrefs(getApplicationContext())
                .getString(SHARED_PREF_LANGUAGE_KEY, null) == null;
        Class<?> screen = firstRun ? SetLanguageActivity.class : LoginActivity.class;
        // A push's item opens at once while a token to read it is kept, as Login's snackbar does.
        if (!firstRun && getIntent().getBooleanExtra("openedFromPushNotification", false) && DataHolder.INSTANCE.hasAvailableAccessToken()) {
            // An "entity-type" of NOTIFICATION opens notification details; any other or missing
            // value opens document details.
            screen = EntityType.NOTIFICATION == getIntent().getSerializableExtra("entity-type") ? NotificationDetailsActivity.class : DocumentDetailsActivity.class;
        }
        Intent next = new Intent(this, screen);
        // All extras, a push's included, are copied to the next screen.
        next.putExtras(getIntent());
        // The explicit Intent constructor sets the component, so it is non-null here.
        OneIdAppLogger.INSTANCE.log(TAG, "Opening " + next.getComponent().getShortClassName());
        startActivity(next);
        // finish takes the splash off the stack, so Back does not return to it.
        finish();
    }
}
