package com.dratarel.oneid.mobile.app;

import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Intent;

import com.dratarel.mobile.oneid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.oneid.OneIdServer;
import stubs.keystore.SecretKeyStandIn;

/**
 * The start command (README, "Start"): mvn -B -q test -Dtest=AppStart -Dapp.start=true
 * Starts the stand-in server and the launcher, prints each screen's texts and saves PNGs under
 * target/: the first screen, then the one that choosing English leads to. Skipped in plain test runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without -Dapp.start=true the test is marked skipped, not failed, so plain `mvn test`
        // runs pass over it.
        assumeTrue(Boolean.getBoolean("app.start"));
        // Checked before the server starts, so this failure leaves nothing running that needs
        // stopping.
        if (StartSupport.launcher() == null) {
            throw new AssertionError("The launcher is left out of the build: see README, \"Left out of the build\"");
        }
        SecretKeyStandIn.install();
        OneIdServer server = StartSupport.startServer();
        try {
            Activity splash = Robolectric.buildActivity(StartSupport.launcher()).setup().get();
            Activity first = StartSupport.open(StartSupport.awaitNextActivity(splash));
            show(first, "target/start-1-" + first.getClass().getSimpleName() + ".png");
            // The English item is only on a language-choice first screen; if the first screen is
            // something else, only that screen is saved.
            if (first.findViewById(R.id.settingsListItemLanguageEnglish) != null) {
                first.findViewById(R.id.settingsListItemLanguageEnglish).performClick();
                Intent next = StartSupport.awaitNextActivity(first);
                Activity second = StartSupport.open(next);
                show(second, "target/start-2-" + second.getClass().getSimpleName() + ".png");
            }
        } finally {
            // Runs even when a screen fails to open, so the server never outlives the run.
            server.stop();
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : StartSupport.texts(activity)) {
            System.out.println("   " + text);
        }
        StartSupport.savePng(activity, png);
        System.out.println("   (screen saved to " + png + ")");
    }
}
