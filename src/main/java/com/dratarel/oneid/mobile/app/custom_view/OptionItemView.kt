/*
 * Shows a title and an optional subtitle, both parsed as HTML, in a view inflated from
 * option_item. Construction inflates the layout and then, outside the editor preview, reads title,
 * subtitle and a show-subtitle flag from the OptionItemView styleable and passes them to setText.
 * There are no public setters, so the texts are fixed once the view is built.
 */
package com.dratarel.oneid.mobile.app.custom_view

import android.content.Context
import android.content.res.TypedArray
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.AppAttrs

class OptionItemView : ConstraintLayout {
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
        inflater.inflate(R.layout.option_item, this, true)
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
            AppAttrs.Styleables.OptionItemView,
            defStyle,
            0
        )

        val title = attributes.getString(1)
        val subtitle = attributes.getString(0)
        // Index 2 is the show-subtitle flag and defaults to true when not given.
        val showSubtitle = attributes.getBoolean(2, true)

        attributes.recycle()

        // The title attribute is required: if index 1 is absent, getString returns null and the !!
        // throws a NullPointerException while the view is being constructed.
        setText(title!!, subtitle, showSubtitle)
    }

    /**
     * Html.fromHtml renders markup such as bold tags as styled text instead of showing the raw
     * tags.
     */
    private fun setText(title: String, subtitle: String?, showSubtitle: Boolean) {
        findViewById<TextView>(R.id.optionItemTitle).text = Html.fromHtml(title, 0)

        // Stop here if the subtitle should not be shown.
        if (!showSubtitle) {
            return
        }

        // Neither a false flag nor a null subtitle hides optionItemSubtitle; it just keeps
        // whatever text the layout gives it.
        subtitle?.let {
            findViewById<TextView>(R.id.optionItemSubtitle).text = Html.fromHtml(it, 0)
        }
    }
}
