/*
 * Draws a PIN mask of six squares with a label above them. Each square's activated state shows
 * whether that digit has been entered. init reads the label from an attribute, inflates the layout
 * and caches the six square views in order so setNumberOfColored can index them by digit position.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.AppAttrs;

public class PinMaskView extends RelativeLayout {
    private View[] pinSquares;

    public PinMaskView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PinMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PinMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
            inflater.inflate(R.layout.pin_mask_view, this, true);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.PinMaskView, defStyleAttr, 0);
        String pinMaskText = a.getString(0);
        a.recycle();
        // The squares can only be found after inflation, so initPinSquares must run after
        // inflateView.
        inflateView(context);
        initPinSquares();
        ((TextView) findViewById(R.id.tvPinMaskLabel)).setText(pinMaskText);
    }

    private void initPinSquares() {
        // The mask size is fixed at six, and the layout must provide all six square ids.
        pinSquares = new View[6];
        pinSquares[0] = findViewById(R.id.vPinSquare1);
        pinSquares[1] = findViewById(R.id.vPinSquare2);
        pinSquares[2] = findViewById(R.id.vPinSquare3);
        pinSquares[3] = findViewById(R.id.vPinSquare4);
        pinSquares[4] = findViewById(R.id.vPinSquare5);
        pinSquares[5] = findViewById(R.id.vPinSquare6);
    }
    /**
     * Activates the first number squares and deactivates the rest; for example, 4 lights indices 0
     * to 3 and clears 4 and 5. Zero or a negative count clears all of them, and a count above 6
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setNumberOfColored(int number) {
        //set activated on view
        int i;
        for (i = 0; i < number; i++) {
            pinSquares[i].setActivated(true);
        }
        for (; i < pinSquares.length; i++) {
            pinSquares[i].setActivated(false);
        }
    }

    /**
     * Replaces the label that init first set from the XML attribute.
     */
    public void setText(String text) {
        ((TextView) findViewById(R.id.tvPinMaskLabel)).setText(text);
    }

}
