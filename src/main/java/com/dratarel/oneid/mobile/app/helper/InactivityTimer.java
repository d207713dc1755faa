/*
 * Logs the user out when a configured period runs out, choosing one of two session durations from
 * configuration depending on whether the app is open. startTimer does nothing when no user is
 * logged in. Otherwise it cancels any running countdown and starts a new one, so calling it again
 * restarts the period. setActivity must be called before a countdown can finish, because onFinish
 * calls logoutUser on the stored activity.
 */
package com.dratarel.oneid.mobile.app.helper;

import android.os.CountDownTimer;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;

public class InactivityTimer {

    private CountDownTimer timer;

    private BaseAppCompatActivity activity;

    /**
     * The configured duration is in seconds and is converted to milliseconds; for example, 300
     * gives a 300000 ms countdown that ticks every second, and the ticks do nothing.
     */
    private void startClosedTimer() {
        cancelTimer();
        timer = new CountDownTimer(1000L *
                OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getAuth().getSessionDuration().getApplicationClosed(), 1000) {
            @Override
            public void onFinish() {
                activity.logoutUser(activity.getString(R.string.common_error_inactivity_logout));
            }

            @Override
            public void onTick(long duration) {

            }
        }.start();
    }

    private void startOpenedTimer() {
        cancelTimer();
        timer = new CountDownTimer(1000L *
                OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getAuth().getSessionDuration().getApplicationOpened(), 1000) {
            @Override
            public void onFinish() {
                activity.logoutUser(activity.getString(R.string.common_error_inactivity_logout));
            }

            @Override
            public void onTick(long duration) {

            }
        }.start();
    }

    public void setActivity(BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    public void cancelTimer() {
        if (timer == null) {
            return;
        }

        timer.cancel();
    }

    public void startTimer() {
        if (!OneIdApplication.Companion.getInstance().isUserLoggedIn()) {
            return;
        }

        if (OneIdApplication.Companion.getInstance().isAppOpen()) {
            startOpenedTimer();
        } else {
            startClosedTimer();
        }
    }

}
