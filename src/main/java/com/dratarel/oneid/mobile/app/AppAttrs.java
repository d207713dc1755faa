/*
 * Collects the generated R.styleable attribute arrays of the app's custom views under one nested
 * holder class, so code can reach them by view name through AppAttrs.Styleables.
 */
package com.dratarel.oneid.mobile.app;

import com.dratarel.mobile.oneid.R;

/**
 * The app's custom view attributes, as the views read them by index (res/values/attrs.xml).
 */
public final class AppAttrs {

    /**
     * The private constructors here and in Styleables keep both classes from being instantiated;
     * they hold only static fields.
     */
    private AppAttrs() {
    }

    public static final class Styleables {
        /**
         * Each field is assigned the same array object as its R.styleable counterpart, not a copy.
         * An index valid for R.styleable.X therefore reads the same attribute through
         * Styleables.X, and writing into an element would change both.
         */
        public static final int[] BulletLineView = R.styleable.BulletLineView;
        public static final int[] DetailWithCheckBoxView = R.styleable.DetailWithCheckBoxView;
        public static final int[] DocumentHeaderView = R.styleable.DocumentHeaderView;
        public static final int[] EnterPinView = R.styleable.EnterPinView;
        public static final int[] FlowStepsView = R.styleable.FlowStepsView;
        public static final int[] GroupButtonsLayout = R.styleable.GroupButtonsLayout;
        public static final int[] IconAndDataListItemView = R.styleable.IconAndDataListItemView;
        public static final int[] ListViewItem = R.styleable.ListViewItem;
        public static final int[] NotificationHeaderView = R.styleable.NotificationHeaderView;
        public static final int[] OptionItemView = R.styleable.OptionItemView;
        public static final int[] PhoneNumberInputView = R.styleable.PhoneNumberInputView;
        public static final int[] PinMaskView = R.styleable.PinMaskView;
        public static final int[] PinMatchingIndicatorView = R.styleable.PinMatchingIndicatorView;
        public static final int[] PinStrengthIndicatorView = R.styleable.PinStrengthIndicatorView;
        public static final int[] Pinpad = R.styleable.Pinpad;
        public static final int[] SettingsListItemView = R.styleable.SettingsListItemView;
        public static final int[] SigningButtonsLayout = R.styleable.SigningButtonsLayout;
        public static final int[] SigningButtonsWrongStatusLayout = R.styleable.SigningButtonsWrongStatusLayout;

        private Styleables() {
        }
    }
}
