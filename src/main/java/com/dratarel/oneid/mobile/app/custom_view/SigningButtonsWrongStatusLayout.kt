/*
 * A single-button variant inflated from signing_buttons_wrong_status, whose container
 * cslWrongStatusButtonContainer can be hidden. Construction inflates, then outside the editor
 * preview takes the button text from index 0 and a visibility flag from index 1 of its styleable,
 * hiding the container when the flag is false. No click action is wired to the button by this
 * class.
 */
package com.dratarel.oneid.mobile.app.custom_view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.AppAttrs

class SigningButtonsWrongStatusLayout : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun inflateView(context: Context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.signing_buttons_wrong_status, this, true)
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
            AppAttrs.Styleables.SigningButtonsWrongStatusLayout,
            defStyle,
            0
        )

        val buttonText = attributes.getString(0)
        // Defaults to true, so the container is hidden only when the attribute is set to false.
        val isVisible = attributes.getBoolean(1, true)

        // Recycled before the setters run, since only the copied values are needed from here on.
        attributes.recycle()

        setButtonText(buttonText)

        if (!isVisible) {
            changeVisibility(GONE)
        }
    }

    /**
     * Applies to the inner container rather than this view itself, so this view stays in the
     * hierarchy with its own visibility unchanged.
     */
    fun changeVisibility(visibility: Int) {
        findViewById<ConstraintLayout>(R.id.cslWrongStatusButtonContainer).visibility = visibility
    }

    fun setButtonText(value: String?) {
        findViewById<TextView>(R.id.btnWrongStatus).text = value
    }
}
