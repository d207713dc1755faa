/*
 * Shows a three-step flow indicator made of a progress bar and three step labels, all filled from
 * XML attributes. init inflates the layout, looks up the children, then applies the attributes, in
 * that order. The current step lives only in the progress bar's progress value, which getStep and
 * setStep read and write.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.AppAttrs;

public class FlowStepsView extends LinearLayout {
    private ProgressBar progressBarFlowStep;
    private TextView tvStep1;
    private TextView tvStep2;
    private TextView tvStep3;

    public FlowStepsView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FlowStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FlowStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
            inflater.inflate(R.layout.flow_steps_view, this, true);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Lookups must follow inflation, because findViewById finds nothing before the layout is
        // added. If the inflater is null, the fields stay null.
        inflateView(context);
        initViewElements();
        setViewElementsValues(attrs, defStyleAttr);
    }

    private void initViewElements() {
        progressBarFlowStep = findViewById(R.id.progressBarFlowStep);
        tvStep1 = findViewById(R.id.tvStep1);
        tvStep2 = findViewById(R.id.tvStep2);
        tvStep3 = findViewById(R.id.tvStep3);
    }

    /**
     * Attribute index 0 is the starting progress, default 0, and indices 1 to 3 are the step
     * labels. A missing label gives null, which a TextView shows as empty text.
     */
    private void setViewElementsValues(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.FlowStepsView, defStyleAttr, 0);
        int flowProgress = a.getInt(0, 0);
        String tvStep1Text = a.getString(1);
        String tvStep2Text = a.getString(2);
        String tvStep3Text = a.getString(3);
        a.recycle();

        progressBarFlowStep.setProgress(flowProgress);
        tvStep1.setText(tvStep1Text);
        tvStep2.setText(tvStep2Text);
        tvStep3.setText(tvStep3Text);
    }

    /**
     * No separate step field exists. The value comes back as the progress bar stored it, clamped
     * to the bar's range set in the layout.
     */
    public int getStep() {
        return progressBarFlowStep.getProgress();
    }

    public void setStep(int step) {
        progressBarFlowStep.setProgress(step);
    }
}
