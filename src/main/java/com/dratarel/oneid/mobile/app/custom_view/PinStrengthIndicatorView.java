/*
 * Rates a PIN as it is typed and shows the rating as a progress bar plus three labels for weak,
 * medium and strong. Construction inflates a layout and binds the bar and labels. It reads the
 * label texts, four colours and a hide flag from styled attributes, and obtains a security
 * provider from the application instance. Each call to setStrengthIndicator clears the previous
 * highlight, asks the provider to rate the PIN, and sets the bar level, its tint and the bold
 * coloured label for that rating. When the hide flag is set, the bar and labels are made invisible
 * once, at the end of init.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.AppAttrs;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.sdk.PinStrength;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile;

import brarovik.util3.FieldFormatter;
import brarovik.m.ColorValue;
import brarovik.m.NonNull;

public class PinStrengthIndicatorView extends LinearLayout {
    private TextView tvPinStrengthStrong;
    private TextView tvPinStrengthMedium;
    private TextView tvPinStrengthWeak;
    private ProgressBar progressBar;
    /**
     * Obtained once in init from the application instance; its calculatePINStrength decides every
     * rating for a non-empty PIN.
     */
    private IOneIDMobile securityProvider;
    /**
     * Read from styled attributes in init and defaults to false; when true, hideElements makes the
     * bar and labels invisible.
     */
    private boolean hideElements;

    @ColorValue
    private int colorStrong;
    @ColorValue
    private int colorMedium;
    @ColorValue
    private int colorWeak;
    @ColorValue
    private int colorDefault;

    public PinStrengthIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public PinStrengthIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PinStrengthIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden views keep their layout space. It does
     * nothing unless the flag was set from attributes, so it must run after that flag is read.
     */
    private void hideElements() {
        if (!hideElements) {
            // We will show the indicator elements
            return;
        }

        progressBar.setVisibility(INVISIBLE);
        tvPinStrengthMedium.setVisibility(INVISIBLE);
        tvPinStrengthStrong.setVisibility(INVISIBLE);
        tvPinStrengthWeak.setVisibility(INVISIBLE);
    }

    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.pin_strength_indicator_view, this, true);
        }
    }

    /**
     * Inflation comes before the findViewById lookups so that the child views exist. The
     * one-argument constructor passes null attrs, so the labels come back null and show empty, the
     * colours fall back to the theme, and the hide flag stays false.
     */
    private void init(AttributeSet attrs, int defStyle) {

        inflateView();

        tvPinStrengthStrong = findViewById(R.id.tvPinStrengthStrong);
        tvPinStrengthMedium = findViewById(R.id.tvPinStrengthMedium);
        tvPinStrengthWeak = findViewById(R.id.tvPinStrengthWeak);

        progressBar = findViewById(R.id.pbPinStrengthIndicator);

        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.PinStrengthIndicatorView, defStyle, 0);

        // Strings, colours and the hide flag are read by position in the styleable array.
        String pinStrengthStrong = typedArray.getString(6);
        String pinStrengthMedium = typedArray.getString(5);
        String pinStrengthWeak = typedArray.getString(7);

        // Each colour falls back to a theme attribute when the styled attribute is absent.
        colorStrong = typedArray.getColor(
                2,
                FieldFormatter.resolveThemeAttribute(R.attr.successTextColor, getContext().getTheme())
        );
        colorMedium = typedArray.getColor(
                0,
                FieldFormatter.resolveThemeAttribute(R.attr.warningTextColor, getContext().getTheme())
        );
        colorWeak = typedArray.getColor(
                3,
                FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, getContext().getTheme())
        );
        colorDefault = typedArray.getColor(
                1,
                FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, getContext().getTheme())
        );

        hideElements = typedArray.getBoolean(4, false);

        // Recycle attrs
        typedArray.recycle();

        /* Set elements */
        tvPinStrengthWeak.setText(pinStrengthWeak);
        tvPinStrengthMedium.setText(pinStrengthMedium);
        tvPinStrengthStrong.setText(pinStrengthStrong);
        // setStrengthIndicator calls this provider for every non-empty PIN, so it must be set
        // before that method is used.
        securityProvider = OneIdApplication.Companion.getInstance().getSecurityProvider(getContext());

        // Runs last, so the flag has been read and the views bound before they are hidden.
        hideElements();
    }

    /**
     * Returns all three labels to normal weight and the theme's primary text colour, resolved
     * again on each call.
     */
    private void resetPinStrengthIndicatorStrings() {
        int colorPrimaryText = FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, getContext().getTheme());
        tvPinStrengthStrong.setTypeface(null, Typeface.NORMAL);
        tvPinStrengthStrong.setTextColor(colorPrimaryText);
        tvPinStrengthMedium.setTypeface(null, Typeface.NORMAL);
        tvPinStrengthMedium.setTextColor(colorPrimaryText);
        tvPinStrengthWeak.setTypeface(null, Typeface.NORMAL);
        tvPinStrengthWeak.setTextColor(colorPrimaryText);
    }

    /**
     * The PIN must be non-null. An empty PIN skips the provider and shows an empty bar in
     * colorDefault with no label highlighted. Otherwise, a PIN the provider rates MEDIUM, for
     * example, sets progress 2, tints the bar with colorMedium and bolds only the medium label.
     * Because all labels are reset first, at most one is highlighted after each call.
     */
    public void setStrengthIndicator(@NonNull String pin) {
        resetPinStrengthIndicatorStrings();
        if(pin.length() == 0) {
            progressBar.setProgress(0);
            progressBar.getProgressDrawable().setColorFilter(colorDefault, PorterDuff.Mode.SRC_IN);
        } else {
            PinStrength pinStrength = securityProvider.calculatePINStrength(pin);
            switch (pinStrength){
                case STRONG:
                    progressBar.setProgress(3);
                    progressBar.getProgressDrawable().setColorFilter(colorStrong, PorterDuff.Mode.SRC_IN);
                    tvPinStrengthStrong.setTypeface(null, Typeface.BOLD);
                    tvPinStrengthStrong.setTextColor(colorStrong);
                    break;
                case MEDIUM:
                    progressBar.setProgress(2);
                    progressBar.getProgressDrawable().setColorFilter(colorMedium, PorterDuff.Mode.SRC_IN);
                    tvPinStrengthMedium.setTypeface(null, Typeface.BOLD);
                    tvPinStrengthMedium.setTextColor(colorMedium);
                    break;
                case WEAK:
                    progressBar.setProgress(1);
                    progressBar.getProgressDrawable().setColorFilter(colorWeak, PorterDuff.Mode.SRC_IN);
                    tvPinStrengthWeak.setTypeface(null, Typeface.BOLD);
                    tvPinStrengthWeak.setTextColor(colorWeak);
                    break;
                // Reached only by a rating outside STRONG, MEDIUM and WEAK.
                default:
                    throw new IllegalStateException("PinStrength value " + pinStrength.name() + " not handled!");
            }
        }
    }
}
