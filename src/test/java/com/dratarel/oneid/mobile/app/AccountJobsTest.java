package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.activity.HomepageActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.oneid.OneIdServer;

/** J13 to J17 from the home screen of a provisioned, logged-in user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        server = StartSupport.startHost();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J13: notifications tab → a requester's group → an unread notification: shown, marked read, the badge counts one less. */
    @Test
    public void notificationIsReadAndBadgeUpdates() throws Exception {
        Activity home = StartSupport.toHome();
        ((TabLayout) home.findViewById(R.id.tabLayoutHomePage)).getTabAt(2).select();
        RecyclerView groups = home.findViewById(R.id.rvGroupNotifications);
        StartSupport.await(() -> groups.getAdapter().getItemCount() == 3);
        assertEquals("3", badge(home));

        Activity list = StartSupport.open(clickRow(home, groups, "Primer Bank d.d."));
        RecyclerView items = list.findViewById(R.id.rvNotifications);
        StartSupport.await(() -> items.getAdapter().getItemCount() == 2);
        Activity details = StartSupport.open(clickRow(list, items, "Statement ready"));
        TextView message = details.findViewById(R.id.tvNotificationMessage);
        StartSupport.await(() -> message.getText().toString().equals("Your account statement for March is ready."));
        StartSupport.await(() -> server.notificationRead("ntf-1"));

        details.onBackPressed();
        list.onBackPressed();
        Activity back = StartSupport.open(StartSupport.awaitNextActivity(list));
        StartSupport.await(() -> "2".equals(badge(back)));
    }

    private static String badge(Activity home) {
        View tab = ((TabLayout) home.findViewById(R.id.tabLayoutHomePage)).getTabAt(2).getCustomView();
        TextView badge = tab == null ? null : tab.findViewById(R.id.notificationBadge);
        return badge == null || !badge.isShown() ? "" : badge.getText().toString();
    }

    /** Clicks the row of the list whose texts include text, and returns the screen it opens. */
    private static android.content.Intent clickRow(Activity activity, RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (rowTexts(row).contains(text)) {
                row.performClick();
                return StartSupport.awaitNextActivity(activity);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static java.util.List<String> rowTexts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(rowTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
