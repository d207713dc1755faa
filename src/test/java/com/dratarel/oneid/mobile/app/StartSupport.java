package com.dratarel.oneid.mobile.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.AssumptionViolatedException;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;

import stub.oneid.OneIdServer;

/**
 * What the start command and the start test share: the stand-in server on the port that
 * oneid_sdk_env.yml names, the launcher run under Robolectric, and the screen it leads to.
 */
public final class StartSupport {

    public static final int PORT = 8480;

    private StartSupport() {
    }

    public static OneIdServer startServer() throws IOException {
        return OneIdServer.start(PORT, Path.of("stubs/oneid-server/data"));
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

    /**
     * Skips a test class while the app or its launcher is left out of the build: Robolectric would
     * fail to create the manifest's application before the test could look.
     */
    public static TestRule skipUnlessBuilt() {
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    Class.forName("com.dratarel.oneid.mobile.client.common.sdk.OneIdApplicationSi");
                    Class.forName("com.dratarel.oneid.mobile.app.activity.SplashActivity");
                } catch (ClassNotFoundException e) {
                    throw new AssumptionViolatedException("Left out of the build: " + e.getMessage());
                }
                base.evaluate();
            }
        };
    }

    /** Runs the activity's queued main-thread work until it starts another activity (or 20 s pass). */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the visible text views on the screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
