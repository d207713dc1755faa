/*
 * Shows a title and a value with an optional checkbox, taking all initial values from styleable
 * attributes. The value goes through the data binding while the title is set directly. A listener
 * refuses to leave the box checked while the value text is empty and shows a message instead.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.AppAttrs;

import brarovik.dialogs.MessageDialogBuilder;
import androidx.databinding.DataBindingUtil;
import brarovik.binding.DetailBinding;

public class DetailWithCheckBoxView extends LinearLayout {

    private TextView tvDetailTitle;
    private TextView tvDetailValue;
    private CheckBox chkDetail;

    public DetailWithCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DetailWithCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public DetailWithCheckBoxView(Context context) {
        super(context);
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.DetailWithCheckBoxView, defStyle, 0);

        // Attribute indices: 1 is the title, 2 the value, 3 whether the checkbox is shown (default
        // true) and 0 whether it starts checked (default false); all are read before recycle.
        String itemTitle = a.getString(1);
        String itemValue = a.getString(2);
        boolean showCheckbox = a.getBoolean(3, true);
        boolean isChecked = a.getBoolean(0, false);

        a.recycle();

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            return;
        }

        DetailBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.detail_with_check_box_view, this, true);
        binding.setDetailValue(itemValue);
        View del = binding.getRoot();

        tvDetailTitle = del.findViewById(R.id.tvDetailTitle);
        tvDetailTitle.setText(itemTitle);
        tvDetailValue = del.findViewById(R.id.tvDetailValue);
        chkDetail = del.findViewById(R.id.chkDetail);
        chkDetail.setVisibility(showCheckbox ? VISIBLE : GONE);
        // The initial checked state is applied before the listener is attached, so a box checked
        // by attribute is not reverted even when the value is empty.
        chkDetail.setChecked(isChecked);
        chkDetail.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            if (!isChecked1) return;    // if un-checked, don't show any message

            // Checking the box with an empty value shows the dialog and unchecks it; that uncheck
            // fires the listener again with false, which returns at once, so there is no loop.
            if (TextUtils.isEmpty(tvDetailValue.getText())) {
                MessageDialogBuilder.create(getContext())
                        .setMessage(R.string.profile_share_profile_share_only_available_data)
                        .show();

                chkDetail.setChecked(false);
            }
        });
    }

    //region Get and Set

    public String getItemTitle() {
        return tvDetailTitle.getText().toString();
    }

    public void setItemTitle(String itemTitle) {
        tvDetailTitle.setText(itemTitle);
    }

    /**
     * Returns the text currently shown, which may come from the binding's detail value or from
     * setItemValue.
     */
    public String getItemValue() {
        return tvDetailValue.getText().toString();
    }

    public void setItemValue(String itemValue) {
        tvDetailValue.setText(itemValue);
    }

    public boolean isChecked() {
        return chkDetail.isChecked();
    }

    /**
     * Goes through the listener, so setChecked(true) with an empty value shows the dialog and
     * leaves the box unchecked.
     */
    public void setChecked(boolean isChecked) {
        chkDetail.setChecked(isChecked);
    }

    /**
     * Both GONE and INVISIBLE count as hidden here, though setShowCheckbox only ever uses GONE.
     */
    public boolean isShowCheckbox() {
        return chkDetail.getVisibility() == VISIBLE;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        chkDetail.setVisibility(showCheckbox ? VISIBLE : GONE);
    }
    //endregion
}
