/*
 * Shows whether a re-entered PIN matches the first one, using a progress bar and two labels.
 * Construction inflates a layout into this LinearLayout, reads the label texts and three colours
 * from styled attributes (falling back to theme colours), and binds the child views. Callers then
 * pass each PinMatchResult to setPinMatchingIndicator. That method first resets both labels to
 * plain, primary-coloured text and then highlights the one that applies.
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
import com.dratarel.oneid.mobile.app.helper.PinValidator.PinMatchResult;

import brarovik.util3.FieldFormatter;
import brarovik.m.ColorValue;

public class PinMatchingIndicatorView extends LinearLayout {
    private TextView tvPinsMatchLabel;
    private TextView tvPinsDoNotMatchLabel;
    private ProgressBar pbPinMatchingIndicator;

    /**
     * Bar tint and match-label colour when the PINs match; like the other two colours, it is set
     * once in init.
     */
    @ColorValue
    private int colorMatch;
    @ColorValue
    private int colorNoMatch;
    @ColorValue
    private int colorDefault;

    public PinMatchingIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public PinMatchingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PinMatchingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Inflates with this view as root and attachToRoot true, so the layout's children become
     * direct children here; nothing is inflated if no inflater service is returned.
     */
    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.pin_matching_indicator_view, this, true);
        }
    }

    /**
     * inflateView must run first, because the findViewById lookups below only find views already
     * attached. With null attrs and defStyle 0, as from the one-argument constructor, the label
     * strings come back null and the colours fall back to the theme.
     */
    private void init(AttributeSet attrs, int defStyle) {

        inflateView();

        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.PinMatchingIndicatorView, defStyle, 0);

        // Label strings are read by position in the styleable array; a missing attribute gives
        // null, which the TextView shows as empty text.
        String pinsMatchLabel = typedArray.getString(3);
        String pinsDoNotMatchLabel = typedArray.getString(4);

        // Each colour falls back to a theme attribute resolved through FieldFormatter when the
        // styled attribute is absent.
        colorMatch = typedArray.getColor(
                0,
                FieldFormatter.resolveThemeAttribute(R.attr.successTextColor, getContext().getTheme())
        );

        colorNoMatch = typedArray.getColor(
                2,
                FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, getContext().getTheme())
        );

        colorDefault = typedArray.getColor(
                1,
                FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, getContext().getTheme())
        );

        // Recycle attrs
        typedArray.recycle();

        tvPinsMatchLabel = findViewById(R.id.tvPinsMatchLabel);
        tvPinsDoNotMatchLabel = findViewById(R.id.tvPinsDoNotMatchLabel);
        pbPinMatchingIndicator = findViewById(R.id.pbPinMatchingIndicator);

        tvPinsMatchLabel.setText(pinsMatchLabel);
        tvPinsDoNotMatchLabel.setText(pinsDoNotMatchLabel);
    }

    /**
     * Clears any earlier highlight. Both labels return to normal weight and the theme's primary
     * text colour, which is resolved again on each call rather than taken from colorDefault.
     */
    private void resetPinStrengthIndicatorStrings() {
        int colorPrimaryText = FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, getContext().getTheme());
        tvPinsDoNotMatchLabel.setTypeface(null, Typeface.NORMAL);
        tvPinsDoNotMatchLabel.setTextColor(colorPrimaryText);
        tvPinsMatchLabel.setTypeface(null, Typeface.NORMAL);
        tvPinsMatchLabel.setTextColor(colorPrimaryText);
    }

    /**
     * For example, NOT_MATCHING sets progress 1, tints the bar with colorNoMatch and bolds only
     * the no-match label, because the reset just before left the other label plain. Switching on a
     * null value throws NullPointerException before any case runs.
     */
    public void setPinMatchingIndicator(PinMatchResult pinsMatching) {
        resetPinStrengthIndicatorStrings();
        switch (pinsMatching) {
            case MATCHING:
                pbPinMatchingIndicator.setProgress(1);
                pbPinMatchingIndicator.getProgressDrawable().setColorFilter(colorMatch, PorterDuff.Mode.SRC_IN);
                tvPinsMatchLabel.setTypeface(null, Typeface.BOLD);
                tvPinsMatchLabel.setTextColor(colorMatch);
                break;
            case REENTERED_LENGTH_NOT_VALID:
                // The re-entered length is not yet valid, so the bar is emptied in the default
                // colour and both labels stay plain from the reset.
                pbPinMatchingIndicator.setProgress(0);
                pbPinMatchingIndicator.getProgressDrawable().setColorFilter(colorDefault, PorterDuff.Mode.SRC_IN);
                break;
            case NOT_MATCHING:
                pbPinMatchingIndicator.setProgress(1);
                pbPinMatchingIndicator.getProgressDrawable().setColorFilter(colorNoMatch, PorterDuff.Mode.SRC_IN);
                tvPinsDoNotMatchLabel.setTypeface(null, Typeface.BOLD);
                tvPinsDoNotMatchLabel.setTextColor(colorNoMatch);
                break;
            // Reached only by enum constants outside the three cases above.
            default:
                throw new IllegalStateException("PinsMatching value " + pinsMatching.name() + " not handled!");
        }
    }
}
