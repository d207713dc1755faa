/*
 * Shows a label and a value in a view inflated from list_view_data_value_item, with the value's
 * text and color settable after construction. Construction inflates the layout, then, outside the
 * editor preview, copies label, value and color from the ListViewItem styleable into the two
 * TextViews. Later changes go through the public value setters, which look up tvListItemDataValue
 * by id each time.
 */
package com.dratarel.oneid.mobile.app.custom_view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.AppAttrs
import brarovik.util3.FieldFormatter

/**
 * Label and value item used in lists.
 */
class ListViewItem : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun inflateView(context: Context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.list_view_data_value_item, this, true)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        inflateView(context)
        initView(attrs, defStyle)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        if (isInEditMode) {
            return
        }

        val attributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            AppAttrs.Styleables.ListViewItem,
            defStyle,
            0
        )

        val label: String? = attributes.getString(0)
        val value: String? = attributes.getString(2)
        // Index 1 sets the value color; when it is absent the color falls back to what
        // FieldFormatter.resolveThemeAttribute returns for errorTextColor in the current theme,
        // and that fallback is computed even when the attribute is present.
        val color: Int = attributes.getColor(
            1,
            FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, context.theme)
        )

        attributes.recycle()

        // The label is set even when null, which clears it, while a null value leaves the layout's
        // own value text in place.
        setListItemDataLabelText(label)
        if (value != null) {
            setListItemDataValueText(value)
        }
        setListItemDataValueColor(color)
    }

    private fun setListItemDataLabelText(label: String?) {
        findViewById<TextView>(R.id.tvListItemDataLabel).text = label
    }

    fun setListItemDataValueText(value: String?) {
        findViewById<TextView>(R.id.tvListItemDataValue).text = value
    }

    /**
     * Overload for a string resource id, resolved by TextView.setText; an id that does not exist
     * raises Resources.NotFoundException.
     */
    fun setListItemDataValueText(@StringRes value: Int) {
        findViewById<TextView>(R.id.tvListItemDataValue).setText(value)
    }

    fun setListItemDataValueColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.tvListItemDataValue).setTextColor(color)
    }
}
