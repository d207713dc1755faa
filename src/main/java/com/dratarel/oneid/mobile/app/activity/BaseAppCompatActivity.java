/*
 * Supplies shared behaviour for the app's activities: locale selection, screenshot blocking,
 * session-timer hooks, helpers for dialogs and snackbars, a network check, logout, and intents for
 * the browser, dialer and mail. attachBaseContext runs before onCreate and applies the stored
 * language. onCreate builds the helpers and the security provider that the later methods use, so
 * those methods need onCreate to have run. onResume registers a local receiver that shows push
 * notifications as a snackbar, and onPause unregisters it. Subclasses plug in biometric handling
 * by overriding getFingerprintAuthenticationInterface, and onDestroy disposes the shared
 * CompositeDisposable.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.EntityType;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.helper.MessageDialogHelper;
import com.dratarel.oneid.mobile.app.push.OneIdFirebaseMessagingService;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.contract.ActivityResultContracts;
import brarovik.dialogs.MessageDialogBuilder;
import brarovik.util2.LocaleContextWrapper;
import brarovik.util2.ProgressOverlay;
import brarovik.util2.SnackbarHelper;
import brarovik.util2.ThirdPartyPrefs;
import androidx.activity.result.ActivityResultLauncher;
import io.reactivex.disposables.CompositeDisposable;
import brarovik.util3.FieldFormatter;

import org.apache.commons.lang3.StringUtils;

/**
 * All other activities should extend this activity.
 */
@SuppressLint("Registered")
public class BaseAppCompatActivity extends AppCompatActivity {

    private static final String TAG = BaseAppCompatActivity.class.getSimpleName();
    public static final String ACTION_NAME_NOTIFICATION_RECEIVED = "notification-received";
    public static final String SHARED_PREF_LANGUAGE_KEY = "language";
    public Snackbar snackbar;
    public IOneIDMobile securityProvider;
    /**
     * When true, onBackPressed does nothing and onOptionsItemSelected reports every menu item as
     * handled without passing it on.
     */
    public boolean disableBackButton = false;
    /**
     * Created in the constructor and disposed in onDestroy. An RxJava CompositeDisposable that is
     * already disposed disposes anything added to it afterwards.
     */
    public CompositeDisposable compositeDisposable;
    private NotificationManager notificationManager;
    public ProgressOverlay uiHelper;
    public SnackbarHelper snackbarHelper;
    public MessageDialogHelper messageDialogHelper;
    private MessageDialogBuilder fingerprintErrorDialogSingleButton;
    public IOneIDBioAuthentication fingerprintAuthentication;

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires. The callback ignores the result.
     */
    public final ActivityResultLauncher<Intent> openNetworkConnectionSettings = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
            });

    public BaseAppCompatActivity() {
        // This call sets a process-wide AppCompat flag, and it runs again each time any subclass
        // is constructed.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Migration step: a language found in the plain default preferences is copied to the
        // encrypted preferences, then removed. Later launches therefore read only the encrypted
        // store.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(newBase);
        SharedPreferences encPrefs = ThirdPartyPrefs.getEncryptedPrefs(newBase.getApplicationContext());
        if (prefs.getString(SHARED_PREF_LANGUAGE_KEY,null) != null) {
            String defaultLanguage = "en";
            encPrefs.edit().putString(SHARED_PREF_LANGUAGE_KEY, prefs.getString(SHARED_PREF_LANGUAGE_KEY, defaultLanguage)).apply();
            prefs.edit().remove(SHARED_PREF_LANGUAGE_KEY).apply();
        }
        // Falls back to "en" when no language was ever stored. The base context is wrapped before
        // super is called, so resources resolve in that language.
        String language = encPrefs.getString(SHARED_PREF_LANGUAGE_KEY, "en");
        Context localeUpdatedContext = LocaleContextWrapper.wrapWithLanguage(newBase,language);
        super.attachBaseContext(localeUpdatedContext);
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public IOneIDBioAuthentication getFingerprintAuthentication() {
        return this.fingerprintAuthentication;
    }

    /**
     * Returns null here. onCreate stores this result in fingerprintAuthentication, so a subclass
     * overrides it to supply an implementation.
     */
    public IOneIDBioAuthentication getFingerprintAuthenticationInterface() {
        return null;
    }

    public MessageDialogBuilder getFingerprintErrorDialog() {
        return fingerprintErrorDialogSingleButton;
    }

    public MessageDialogHelper getMessageDialogHelper() {
        return messageDialogHelper;
    }

    public int getNotificationActiveTab(Intent intent) {
        String type = intent.getStringExtra("notificationType");
        // For example, a NOTIFICATION type gives tab 2, while any other type or a missing extra
        // gives 0. onNotificationReceived passes this value as the "activeTab" extra.
        return EntityType.NOTIFICATION.name().equals(type) ? 2 : 0;
    }

    /**
     * The extra key depends on the type: "idForSU" for NOTIFICATION, "documentContextId" for
     * everything else, including a null type.
     */
    public String getNotificationId(Intent intent, String type) {
        if (EntityType.NOTIFICATION.name().equals(type)) {
            return intent.getStringExtra("idForSU");
        }
        return intent.getStringExtra("documentContextId");
    }

    public NotificationManager getNotificationManager() {
        // Looked up once from the application context and cached in the field.
        if (notificationManager == null) {
            notificationManager = (NotificationManager)this.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public String getNotificationText(Intent intent) {
        String type = intent.getStringExtra("notificationType");
        return EntityType.NOTIFICATION.name().equals(type)?
                getResources().getString(R.string.request_new_notification_notification) :
                getResources().getString(R.string.request_new_request_notification);
    }

    public IOneIDMobile getSecurityProvider() {
        return this.securityProvider;
    }

    public ProgressOverlay getUiHelper() {
        return uiHelper;
    }

    public void handlePrintScreen() {
        // When printing the screen is disabled in the environment configuration, FLAG_SECURE
        // blocks screenshots and screen recording of this window. onCreate calls this right after
        // super.
        if (!OneIdApplication.Companion.getConfiguration().getEnvironmentConfiguration().isEnablePrintScreen()) {
            this.getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
        }
    }

    public void handleRemainingOTPAttempts() {
        // The message resource is chosen from the remaining OTP attempts. Its entry name then
        // decides between the contact dialog for a blocked account and a plain message dialog.
        // This needs securityProvider and messageDialogHelper, both set in onCreate.
        int resId = FieldFormatter.getPinErrorMessageRes(this.securityProvider.getOTPVerificationRemainingAttempts());
        if(this.getResources().getResourceEntryName(resId).equalsIgnoreCase("common_error_authentication_blocked")) {
            this.messageDialogHelper.showCallContactDialog(resId, null);
        } else {
            MessageDialogBuilder.create(this).setMessage(getString(resId)).show();
        }
    }

    public void handleSnackBarNotifications(View view, String message, boolean success) {
        // A null, empty or whitespace-only message shows nothing.
        if (StringUtils.isBlank(message)) {
            return;
        }
        if (success) {
            // A success message uses the theme's success background colour. A failure message uses
            // the helper's default snackbar.
            snackbarHelper.makeColoredSnackbar(view, message, FieldFormatter.resolveThemeAttribute(
                    R.attr.snackBarSuccessBackgroundColor, getTheme()), Snackbar.LENGTH_LONG);
        } else {
            snackbarHelper.makeSnackbar(view, message, Snackbar.LENGTH_LONG);
        }
    }


    public boolean isInternetConnectionTurnedOn() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing ConnectivityManager, or an active network with no capabilities (for example
        // when no network is active), counts as offline.
        if (cm == null) {
            return false;
        }

        NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (nc == null) {
            return false;
        }

        String type = OneIdApplication.Companion.getConfiguration().getEnvironmentConfiguration().getEnvironmentType();
        // In DEV and FAT a VPN transport also counts. A network that reports only VPN therefore
        // passes there but fails in every other environment.
        if ("DEV".equals(type) || "FAT".equals(type)) {
            return nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
        return  nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Logs out the user and redirects to Login screen */
    public void logoutUser(String snackbarMessage) {
        // The access token is cleared, the session timer is cancelled and the user is marked
        // logged out before LoginActivity starts.
        DataHolder.INSTANCE.setActiveAccessToken(null);
        OneIdApplication.Companion.getInstance().getSessionManager().cancelTimer();
        OneIdApplication.Companion.getInstance().setUserLoggedIn(false);
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login screen cannot
        // return to the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if(snackbarMessage != null) {
            // The optional message travels to LoginActivity under the "snackbarMessage" extra.
            intent.putExtra("snackbarMessage", snackbarMessage);
        }
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        if (disableBackButton) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePrintScreen();
        OneIdFirebaseMessagingService.createNotificationChannel(this.getApplicationContext());
        // The security provider, helpers and session-manager link are built here, and methods that
        // use them (handleRemainingOTPAttempts, handleSnackBarNotifications,
        // onNotificationReceived) need this to have run.
        securityProvider = OneIdApplication.Companion.getInstance().getSecurityProvider(this);
        fingerprintAuthentication = getFingerprintAuthenticationInterface();
        uiHelper = new ProgressOverlay(this);
        snackbarHelper = new SnackbarHelper();
        messageDialogHelper = new MessageDialogHelper(this);
        OneIdApplication.Companion.getInstance().getSessionManager().setActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After disposal, the subscriptions collected by this activity stop with it.
        compositeDisposable.dispose();
    }

    public void onNotificationReceived(Intent intent) {
        // The snackbar anchors to the cslPushNotificationContainer view, which the current layout
        // is expected to contain. Tapping the action opens HomepageActivity on the tab chosen by
        // getNotificationActiveTab.
        View container = findViewById(R.id.cslPushNotificationContainer);
        snackbarHelper.makeActionSnackbar(container, getNotificationText(intent), v -> {
            Intent intentTmp = new Intent(this, HomepageActivity.class);
            intentTmp.putExtra("activeTab", getNotificationActiveTab(intent));
            // CLEAR_TOP brings an existing HomepageActivity in this task to the front and removes
            // the activities above it.
            intentTmp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTmp);
        } , FieldFormatter.resolveThemeAttribute(R.attr.snackBarBackgroundColor, getTheme()), Snackbar.LENGTH_LONG);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Short-circuit: while back is disabled, super is never called, so Up navigation and other
        // menu items are swallowed.
        return (disableBackButton) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so only the activity in the
        // foreground reacts to notification broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(ACTION_NAME_NOTIFICATION_RECEIVED));
        // Registers again on resume so the session manager points at the screen now in front.
        OneIdApplication.Companion.getInstance().getSessionManager().setActivity(this);
    }

    @Override
    public void onUserInteraction() {
        // Any touch or key event restarts the session timer, but only while a user is logged in.
        if (OneIdApplication.Companion.getInstance().isUserLoggedIn()) {
            OneIdApplication.Companion.getInstance().getSessionManager().startTimer();
        }
    }

    /**
     * Forwards every broadcast it receives for ACTION_NAME_NOTIFICATION_RECEIVED to
     * onNotificationReceived.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNotificationReceived(intent);
        }
    };

    public void setFingerprintErrorDialog(MessageDialogBuilder builder) {
        this.fingerprintErrorDialogSingleButton = builder;
    }

    /**
     * Launches a new screen with the provided URL in browser.
     * @param url String url to launch in browser.
     */
    public void startBrowserIntent(String url) {
        // A null URL logs a warning and returns. If no app can handle the URL, the failure is
        // logged instead of crashing.
        if (url == null) {
            OneIdAppLogger.INSTANCE.log("No URL provided for call intent.", Log.WARN);
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            OneIdAppLogger.INSTANCE.log(TAG, e, "Opening website failed. ");
        }
    }

    /**
     * Brings up a dialer window with the provided phone number.
     * @param phoneNumber String phone number to dial.
     */
    public void startCallIntent(String phoneNumber) {
        if (phoneNumber == null) {
            OneIdAppLogger.INSTANCE.log("No number provided for call intent.", Log.WARN);
            return;
        }
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:"+ phoneNumber));
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            OneIdAppLogger.INSTANCE.log(TAG, e, "Call failed. ");
        }
    }

    /**
     * Brings up a mail app and prepares an e-mail to send to the provided recipient.
     * @param recipient String email address to send message to.
     */
    public void startEMailIntent(String recipient) {
        if (recipient == null) {
            OneIdAppLogger.INSTANCE.log("No email provided for call intent.", Log.WARN);
            return;
        }
        try {
            // The mailto URI carries the recipient, and the chooser lets the user pick the mail
            // app.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", recipient, null));
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (ActivityNotFoundException e) {
            OneIdAppLogger.INSTANCE.log(TAG, e, "Sending e-mail failed. ");
        }
    }

    /**
     * Empty hook that subclasses override to react to the positive button of a connection error
     * dialog.
     */
    public void connectionErrorPositiveButtonClick() {
        // Override within the implementation.
    }

    /**
     * Callbacks for biometric sign-in. A subclass supplies them through
     * getFingerprintAuthenticationInterface, and onCreate stores the result in
     * fingerprintAuthentication.
     */
    public interface IOneIDBioAuthentication {
        /**
         * This will update ui in case biometric authentication is or is not configured in the user's device
         * Must be implemented within the desired scope.
         * @param bioAuthEnabled determines whether user's device has biometric authentication configured
         */
        void updateUI(boolean bioAuthEnabled);

        /**
         * Fingerprint input is confirmed, now it continues. Must be implemented within the desired scope.
         * @param fingerPrintInput prepared information derived from the user's successful fingerprint authentication
         */
        void onFingerprintRecognized(IOneIDBioFingerAuthInput fingerPrintInput);
    }
}
