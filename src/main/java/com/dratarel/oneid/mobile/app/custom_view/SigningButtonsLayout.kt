/*
 * Wraps a reject button and a sign button inflated from signing_buttons, inside a container with
 * id cslSigningButtons. Construction inflates, then outside the editor preview reads the two
 * button texts and a visibility flag from the SigningButtonsLayout styleable, hiding the container
 * when the flag is false. Afterwards the host sets texts, click actions, enabled state and
 * visibility through the public methods, each of which looks up its child by id.
 */
package com.dratarel.oneid.mobile.app.custom_view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.AppAttrs

class SigningButtonsLayout : ConstraintLayout {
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
        inflater.inflate(R.layout.signing_buttons, this, true)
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
            AppAttrs.Styleables.SigningButtonsLayout,
            defStyle,
            0
        )

        val rejectButtonText = attributes.getString(1)
        val confirmButtonText = attributes.getString(0)
        // Index 2 defaults to true, so the buttons show unless the attribute explicitly turns them
        // off.
        val isVisibile = attributes.getBoolean(2, true)

        attributes.recycle()

        setRejectButtonText(rejectButtonText)
        setConfirmButtonText(confirmButtonText)

        if (!isVisibile) {
            changeVisibility(GONE)
        }
    }

    /**
     * Changes only the inner container, not this view's own visibility; it takes View.VISIBLE,
     * INVISIBLE or GONE.
     */
    fun changeVisibility(visibility: Int) {
        findViewById<ConstraintLayout>(R.id.cslSigningButtons).visibility = visibility
    }

    /**
     * Enables or disables both buttons together; no method here toggles one alone.
     */
    fun enableButtons(enabled: Boolean) {
        val btnReject = findViewById<Button>(R.id.btnReject)
        val btnConfirm = findViewById<Button>(R.id.btnSign)
        btnReject.isEnabled = enabled
        btnConfirm.isEnabled = enabled
    }

    fun setRejectButtonText(value: String?) {
        findViewById<TextView>(R.id.btnReject).text = value
    }

    fun setConfirmButtonText(value: String?) {
        findViewById<TextView>(R.id.btnSign).text = value
    }

    /**
     * Resolves the string resource first, so an unknown id throws Resources.NotFoundException.
     */
    fun setConfirmButtonText(stringRes: Int) {
        findViewById<TextView>(R.id.btnSign).text = resources.getString(stringRes)
    }

    /**
     * Each call replaces the earlier listener on that button, so only the latest action runs.
     */
    fun setRejectButtonClickAction(action: Runnable) {
        findViewById<Button>(R.id.btnReject).setOnClickListener { action.run() }
    }

    fun setConfirmButtonClickAction(action: Runnable) {
        findViewById<Button>(R.id.btnSign).setOnClickListener { action.run() }
    }
}
