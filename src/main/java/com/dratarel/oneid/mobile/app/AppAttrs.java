package com.dratarel.oneid.mobile.app;

import com.dratarel.mobile.oneid.R;

/**
 * The app's custom view attributes, as the views read them by index (res/values/attrs.xml).
 */
public final class AppAttrs {

    private AppAttrs() {
    }

    public static final class Styleables {
        public static final int[] BulletLineView = R.styleable.BulletLineView;
        public static final int[] EnterPinView = R.styleable.EnterPinView;
        public static final int[] PinMaskView = R.styleable.PinMaskView;
        public static final int[] Pinpad = R.styleable.Pinpad;
        public static final int[] SettingsListItemView = R.styleable.SettingsListItemView;

        private Styleables() {
        }
    }
}
