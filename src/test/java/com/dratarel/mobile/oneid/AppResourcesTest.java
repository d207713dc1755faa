/*
 * Checks under Robolectric that the app's R class resolves the app_name string resource to OneID.
 * R is referenced without an import, from the same package as this test.
 */
package com.dratarel.mobile.oneid;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourcesTest {

    @Test
    public void appResourcesResolveThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("OneID", context.getString(R.string.app_name));
    }
}
