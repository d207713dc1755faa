/*
 * A six-digit PIN keypad view that collects digit taps in a buffer and reports every change to a
 * host implementing OnPinpadKeyPressListener. The constructors only read XML attributes, and the
 * view stays inert until attachToActivity or attachToFragment is called. Those calls bind the
 * host, create the buffer and inflate the digit, delete, next and hide keys. After each tap, the
 * next key is enabled only when the buffer holds six digits. It is swapped with the hide key
 * depending on whether the host is an activity or a fragment.
 */
package com.dratarel.oneid.mobile.app.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.AppAttrs;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public class Pinpad extends FrameLayout implements View.OnClickListener {

    private OnPinpadKeyPressListener listener;
    private StringBuilder pinBuilder;
    private String labelText;
    private TextView buttonNext, buttonHide;
    private boolean nextEnabledByDefault;

    public Pinpad(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public Pinpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public Pinpad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * Throws if the host does not implement the listener. In the layout editor it stops after
     * creating the buffer, so buttonNext and buttonHide stay null there.
     */
    private void initWithHost(Object host) {
        if (!(host instanceof OnPinpadKeyPressListener)) {
            throw new IllegalStateException(host.toString() + " must implement OnPinpadKeyPressListener");
        }
        this.listener = (OnPinpadKeyPressListener) host;
        pinBuilder = new StringBuilder();
        if (isInEditMode()) {
            return;
        }
        inflate(getContext(), R.layout.layout_pinpad, this);
        bindKeys();
        buttonNext.setText(labelText);
    }

    private void bindKeys() {
        findView(R.id.tvKeyboardKey0).setOnClickListener(this);
        findView(R.id.tvKeyboardKey1).setOnClickListener(this);
        findView(R.id.tvKeyboardKey2).setOnClickListener(this);
        findView(R.id.tvKeyboardKey3).setOnClickListener(this);
        findView(R.id.tvKeyboardKey4).setOnClickListener(this);
        findView(R.id.tvKeyboardKey5).setOnClickListener(this);
        findView(R.id.tvKeyboardKey6).setOnClickListener(this);
        findView(R.id.tvKeyboardKey7).setOnClickListener(this);
        findView(R.id.tvKeyboardKey8).setOnClickListener(this);
        findView(R.id.tvKeyboardKey9).setOnClickListener(this);

        findView(R.id.tvKeyboardKeyDelete).setOnClickListener(this);
        buttonNext = findView(R.id.tvKeyboardKeyNext);
        buttonNext.setOnClickListener(this);

        buttonHide = findView(R.id.tvKeyboardKeyHide);
        buttonHide.setVisibility(GONE);
        setKeyboardKeyNextEnabled(nextEnabledByDefault);
    }

    /**
     * Reads the next-key label from index 1 and the default-enabled flag from index 0, which is
     * false when absent. These values are only stored here, because the keys do not exist yet;
     * bindKeys and initWithHost apply them after inflation.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, AppAttrs.Styleables.Pinpad, defStyle, 0);
        labelText = a.getString(1);
        nextEnabledByDefault = a.getBoolean(0, false);
        a.recycle();
    }

    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    @SuppressWarnings({"unchecked", "SameParameterValue"})
    public <T extends View> T findView(@IdRes int id) {
        return (T) super.findViewById(id);
    }

    /**
     * Empties the buffer and tells the listener the input is now "".
     */
    public void clearPin() {
        pinBuilder.setLength(0);
        listener.onInputChange("");
    }

    /**
     * Activity hosts show the hide key in place of next, and fragment hosts show the reverse.
     * showHideButton must run after initWithHost, because it uses the inflated keys.
     */
    public void attachToActivity(Context context) {
        initWithHost(context);
        showHideButton(true);
    }

    public void attachToFragment(Fragment fragment) {
        initWithHost(fragment);
        showHideButton(false);
    }

    /**
     * Returns null whenever the hide key is not shown, as is the case for fragment hosts.
     */
    public TextView getButtonHide() {
        return buttonHide.getVisibility() == VISIBLE ? buttonHide : null;
    }

    public String getPin() {
        return pinBuilder.toString();
    }

    public void showHideButton(boolean show) {
        if (show) {
            buttonNext.setVisibility(GONE);
            buttonHide.setVisibility(VISIBLE);
        } else {
            buttonNext.setVisibility(VISIBLE);
            buttonHide.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Digit keys are recognised by a tag equal to the number_button_tag string, and their
        // visible text is appended. Taps beyond six digits are ignored and produce no callback.
        if (view.getContext().getString(R.string.number_button_tag).equals(view.getTag()) && pinBuilder.length() < 6) {
            pinBuilder.append(((TextView) view).getText());
            listener.onInputChange(pinBuilder.toString());
        }
        int id = view.getId();
        if (id == R.id.tvKeyboardKeyNext) {
            listener.onButtonNextClicked();
        } else if (id == R.id.tvKeyboardKeyDelete) {
            // Delete on an empty buffer changes nothing and sends no callback.
            int pinLength = pinBuilder.length();
            if (pinLength > 0) {
                pinBuilder.setLength(pinLength - 1);
                listener.onInputChange(pinBuilder.toString());
            }
        }
        // Re-evaluated after every tap. For example, five digits plus a sixth enables next, and a
        // delete back to five disables it again.
        setKeyboardKeyNextEnabled(pinBuilder.length() == 6);
    }

    /**
     * The disabled state is also shown by dimming the key to half opacity.
     */
    public void setKeyboardKeyNextEnabled(boolean enabled) {
        buttonNext.setEnabled(enabled);
        buttonNext.setAlpha(enabled ? 1f : 0.5f);
    }

    public interface OnPinpadKeyPressListener {
        void onInputChange(@NonNull String input);
        void onButtonNextClicked();
    }
}
