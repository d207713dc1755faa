package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.sdk.embedded.OneIDMobileFactoryEmbedded;
import com.dratarel.oneid.mobile.sdk.oneid.OneIDMobileFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.keystore.SecretKeyStandIn;

import stub.oneid.OneIdServer;

/**
 * What the start command and the start test share: the stand-in server on the port that
 * oneid_sdk_env.yml names, the launcher run under Robolectric, and the screen it leads to.
 */
public final class StartSupport {

    /**
     * Read from the app's asset, so the server listens where the app's configuration points.
     */
    public static final int PORT = assetPort();
    public static final String APP = "com.dratarel.oneid.mobile.app";
    public static final String PIN = "582947";
    /**
     * Indexed by digit: KEYS[d] is the key for digit d.
     */
    private static final int[] KEYS = {R.id.tvKeyboardKey0, R.id.tvKeyboardKey1, R.id.tvKeyboardKey2, R.id.tvKeyboardKey3,
            R.id.tvKeyboardKey4, R.id.tvKeyboardKey5, R.id.tvKeyboardKey6, R.id.tvKeyboardKey7, R.id.tvKeyboardKey8, R.id.tvKeyboardKey9};

    /** The screens shown in this test's process, which the user's leaving the app stops. */
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    private StartSupport() {
    }

    private static int assetPort() {
        try {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("url: http://127\\.0\\.0\\.1:(\\d+)/")
                    .matcher(java.nio.file.Files.readString(Path.of("src/main/assets/oneid_sdk_env.yml")));
            // The first loopback URL's port is used. With no match, 8480 is used.
            return m.find() ? Integer.parseInt(m.group(1)) : 8480;
        } catch (IOException e) {
            // Rethrown unchecked because this runs in a static field initializer, which cannot
            // throw a checked exception.
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static OneIdServer startServer() throws IOException {
        return OneIdServer.start(PORT, Path.of("stubs/oneid-server/data"));
    }

    /**
     * The host side of a run: the keystore stand-in, a Firebase app with placeholder options (the registration asks
     * Firebase for a push token, which never comes here) and the server stand-in.
     */
    public static OneIdServer startHost() throws Exception {
        // Runs first, so that providers, keystore and server all start on reset state.
        newProcess();
        startProviders();
        SecretKeyStandIn.install();
        // initializeApp throws when a default app already exists, so it is called only while none
        // does.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("stand-in").setApiKey("AIza" + "0".repeat(35)).build());
        return startServer();
    }

    /**
     * Robolectric runs the test classes in one process, where a real device starts the app anew: the SDK factories and
     * the application's caches forget the client that an earlier test made, so that the next one reads this test's
     * settings and state.
     */
    public static void newProcess() throws ReflectiveOperationException {
        // Otherwise toBackground and open would act on screens left over from an earlier test.
        shown.clear();
        // the FileProvider knows no paths of an earlier test's data directory, and the process lifecycle counts no
        // started activities yet
        Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // Set as in a freshly started process: no started or resumed activity, with pause and stop
        // already sent. The first started activity then counts as the app coming to the
        // foreground.
        for (java.util.Map.Entry<String, Object> fresh : java.util.Map.<String, Object>of("mStartedCounter", 0, "mResumedCounter", 0,
                "mPauseSent", true, "mStopSent", true).entrySet()) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(fresh.getKey());
            field.setAccessible(true);
            field.set(ProcessLifecycleOwner.get(), fresh.getValue());
        }
        for (Class<?> holder : new Class<?>[] {OneIDMobileFactory.class, OneIDMobileFactoryEmbedded.class, OneIdApplication.class}) {
            for (Field field : holder.getDeclaredFields()) {
                // Only static, non-final reference fields are cleared. Final fields cannot be set
                // this way, and primitives cannot hold null.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** As a device does when it starts the app's process, the providers of the app's manifest are created (Robolectric creates none). */
    @SuppressWarnings("unchecked")
    private static void startProviders() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        for (android.content.pm.ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            // Each manifest provider is created with its own ProviderInfo, so it gets the
            // authority a device would give it.
            Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** The user leaves the app (Home): the screens shown are paused and stopped, and the process lifecycle's delay passes. */
    public static void toBackground() {
        for (ActivityController<?> controller : shown) {
            // Only screens still resumed are paused and stopped. Finished or already stopped ones
            // are left alone.
            if (((LifecycleOwner) controller.get()).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                controller.pause().stop();
            }
        }
        // One second is longer than the delay the process lifecycle waits before it reports the
        // stop.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** From the launcher through the language screen (English) to the login screen. */
    public static Activity toLogin() throws Exception {
        Activity splash = show(Robolectric.buildActivity(launcher()));
        Activity next = open(awaitNextActivity(splash));
        // The language screen shows only while no language is chosen. Otherwise next already is
        // the login screen.
        if (next.findViewById(R.id.settingsListItemLanguageEnglish) != null) {
            next.findViewById(R.id.settingsListItemLanguageEnglish).performClick();
            next = open(awaitNextActivity(next));
        }
        return next;
    }

    /** From the login screen through registration (new user) to provisioning. */
    public static Activity openProvisioning(Activity login) throws Exception {
        Activity registration = openRegistration(login);
        registration.findViewById(R.id.optionItemNewUser).performClick();
        return open(awaitNextActivity(registration));
    }

    /** Types the two codes of the first provisioning page and taps Next. */
    public static void enterCodes(Activity provisioning, String registrationId, String activationCode) {
        ((EditText) provisioning.findViewById(R.id.editTextRegistrationCode)).setText(registrationId);
        EditText activation = provisioning.findViewById(R.id.editTextActivationCode);
        activation.setText(activationCode);
        activation.requestFocus();
        ((ViewPager) provisioning.findViewById(R.id.viewPagerProvisioning)).getChildAt(0).findViewById(R.id.btnNext).performClick();
    }

    /** Runs J2 from the login screen and returns the login screen it ends on. */
    public static Activity provision(Activity login, String pin) throws Exception {
        return register(openProvisioning(login), pin);
    }

    /** Runs J2 on the provisioning screen and returns the login screen it ends on. */
    public static Activity register(Activity provisioning, String pin) throws Exception {
        ViewPager pages = provisioning.findViewById(R.id.viewPagerProvisioning);
        enterCodes(provisioning, "1234567890", "123456");
        await(() -> pages.getCurrentItem() == 1);

        EditText username = provisioning.findViewById(R.id.editTextUsername);
        assertEquals("ana.novak", username.getText().toString());
        pages.getChildAt(1).findViewById(R.id.btnNext).performClick();
        await(() -> pages.getCurrentItem() == 2);

        ViewPager pinPages = provisioning.findViewById(R.id.viewPagerPinFragments);
        // The PIN is typed on two pages, and the second page confirms the first.
        typeDigits(pinPages.getChildAt(0), pin);
        await(() -> pinPages.getCurrentItem() == 1);
        typeDigits(pinPages.getChildAt(1), pin);
        return open(awaitNextActivity(provisioning));
    }

    public static Activity openRegistration(Activity login) throws Exception {
        login.findViewById(R.id.btnRegister).performClick();
        return open(awaitNextActivity(login));
    }

    /** J2 and then J4: a provisioned user logged in with the PIN, on the home screen. */
    public static Activity toHome() throws Exception {
        // Provisioning ends on the login screen, where the same PIN then logs in.
        Activity login = provision(toLogin(), PIN);
        login.findViewById(R.id.btnEnter).performClick();
        typeDigits(login.findViewById(R.id.epvKeyboard), PIN);
        return open(awaitNextActivity(login));
    }

    /** The launcher's class, or null while it is left out of the build (README, "Left out of the build"). */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcher() {
        try {
            return (Class<? extends Activity>) Class.forName("com.dratarel.oneid.mobile.app.activity.SplashActivity");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Runs the activity's queued main-thread work until it starts another activity (or 20 s pass). */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        // 400 rounds of 50 ms give about 20 s of real time. That lets work on other threads finish
        // and post back to the main looper.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each call removes the intent from Robolectric's queue, so a started intent is
            // returned once only.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }

    /** Starts the activity that an intent names, as the system would, and shows it. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component, since an implicit intent has none and this line
        // fails on it.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = show(Robolectric.buildActivity(type, intent));
        // As the system does once the next screen shows, the screens that finished are paused and stopped.
        for (ActivityController<?> controller : shown) {
            if (controller.get().isFinishing()
                    && ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                controller.pause().stop();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Activity show(ActivityController<? extends Activity> controller) {
        // Added before setup, so the screen is in the list even if it finishes during setup.
        shown.add(controller);
        return controller.setup().get();
    }

    /** Types digits on the pin pad inside root, then its Next key when it shows one. */
    public static void typeDigits(View root, String digits) {
        for (char c : digits.toCharArray()) {
            // Only the characters 0 to 9 work here. Any other character indexes outside KEYS and
            // throws.
            root.findViewById(KEYS[c - '0']).performClick();
            // Each key's work runs before the next key is tapped.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View next = root.findViewById(R.id.tvKeyboardKeyNext);
        // Pads that submit on their own show no enabled Next key, and then nothing more is tapped.
        if (next != null && next.isShown() && next.isEnabled()) {
            next.performClick();
        }
    }

    /** Runs main-thread work until the condition holds (or 20 s pass). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first wait, so a condition that already holds
        // returns at once.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The texts of the newest dialog, once one shows. */
    public static String awaitDialogText() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> out = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return String.join("\n", out);
    }

    public static void dismissDialogs() {
        ShadowDialog.getLatestDialog().dismiss();
        // Clears the latest dialog, so the next awaitDialogText waits for a new one.
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views on the screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. The order is depth first, with each parent before its
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG (needs Robolectric's native graphics). */
    public static void savePng(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a screen that was never laid out gives a
        // 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
