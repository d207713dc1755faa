/*
 * Builds a compound view by inflating the group_buttons layout into itself and exposing setters
 * for its remove and add-back buttons. Every constructor goes through init, which inflates first
 * and only then reads the styled attributes, because the text setters look up buttons that exist
 * only after inflation. Callers then drive the pair through setButtonVisibility and the
 * click-action setters, which find the child buttons by id on each call instead of caching them.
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

/**
 * Remove / add-back buttons for a group.
 */
class GroupButtonsLayout : ConstraintLayout {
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
        inflater.inflate(R.layout.group_buttons, this, true)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        inflateView(context)
        initView(attrs, defStyle)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        // In the layout editor preview the attribute read is skipped, so both buttons keep the
        // text from the inflated layout.
        if (isInEditMode) {
            return
        }

        val attributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            AppAttrs.Styleables.GroupButtonsLayout,
            defStyle,
            0
        )

        // Index 1 of the styleable feeds the remove button and index 0 the add-back button; a
        // missing attribute gives null, which clears that button's text.
        val removeText = attributes.getString(1)
        val addText = attributes.getString(0)

        attributes.recycle()

        setRemoveButtonText(removeText)
        setAddButtonText(addText)
    }

    /**
     * Shows exactly one of the two buttons: true leaves only remove visible, false only add-back,
     * and the hidden one is GONE so it takes no layout space.
     */
    fun setButtonVisibility(visible: Boolean) {

        val btnRemove = findViewById<Button>(R.id.btnRemoveFromGroup)
        val btnAdd = findViewById<Button>(R.id.btnAddBackToGroup)

        if (visible) {
            btnRemove.visibility = VISIBLE
            btnAdd.visibility = GONE
        } else {
            btnRemove.visibility = GONE
            btnAdd.visibility = VISIBLE
        }
    }

    fun setRemoveButtonText(value: String?) {
        findViewById<TextView>(R.id.btnRemoveFromGroup).text = value
    }

    /**
     * Replaces any listener set before on this button, so only the latest action runs on a click.
     */
    fun setRemoveButtonClickAction(action: Runnable) {
        findViewById<Button>(R.id.btnRemoveFromGroup).setOnClickListener { action.run() }
    }

    fun setAddButtonText(value: String?) {
        findViewById<TextView>(R.id.btnAddBackToGroup).text = value
    }

    fun setAddButtonClickAction(action: Runnable) {
        findViewById<Button>(R.id.btnAddBackToGroup).setOnClickListener { action.run() }
    }
}
