/*
 * A toolbar for the text editor that inflates view_text_editor_actions, loads its button icons
 * from styled attributes, and reports clicks to an optional Callback. The fill and alignment
 * buttons keep their own state in isTextFillBackground and currentTextAlignment. Every change to
 * either goes through a property setter, which redraws both state icons via invalidateState. The
 * typeface, colour and done buttons keep no state and only forward the click.
 */
package com.fenriro.sdk.veui.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.fenriro.sdk.core.ext.intValue
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.TextOnVideoAlignment

class EditorTextActionsView : ConstraintLayout {

    /**
     * These methods run only on user clicks. Assigning isTextFillBackground or
     * currentTextAlignment from code redraws the icons but calls none of them. onAlignmentChanged
     * carries no value, so a listener reads currentTextAlignment, which has already advanced when
     * it runs.
     */
    interface Callback {
        /**
         * Typeface button has been clicked
         */
        fun onTypefaceClicked()

        /**
         * Color button has been clicked
         */
        fun onColorClicked()

        /**
         * Done button has been clicked
         */
        fun onDoneClicked()

        /**
         * Alignment has been changed
         */
        fun onAlignmentChanged()

        /**
         * Fill background mode has been changed
         */
        fun onFillTypeChanged(isFillBackground: Boolean)
    }

    /**
     * Has two entries, the off icon at 0 and the on icon at 1, and is indexed by the fill flag's
     * intValue in invalidateState.
     */
    private val textFillIconsResourceArray: IntArray
    /**
     * Ordered center, start, end and indexed by TextOnVideoAlignment.index, so each alignment's
     * index must be 0, 1 or 2.
     */
    private val textAlignIconsResourceArray: IntArray
    @DrawableRes
    private val iconColor: Int
    @DrawableRes
    private val iconTypeface: Int

    /**
     * Add callback to subscribe for events
     */
    var actionCallback: Callback? = null

    /**
     * Set flag if UI state needs to show "fill background" mode as enabled
     */
    var isTextFillBackground: Boolean = false
        set(value) {
            field = value
            // Redraws on every assignment, even an unchanged one. The declared default bypasses
            // this setter, so nothing is drawn before the constructor fills the icon arrays.
            invalidateState()
        }

    /**
     * Set current text alignment provided by UI API
     */
    var currentTextAlignment: TextOnVideoAlignment = TextOnVideoAlignment.DEFAULT
        set(value) {
            field = value
            invalidateState()
        }

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // The children must exist before initView and invalidateState look them up by id.
        inflate(context, R.layout.view_text_editor_actions, this)

        // Any icon attribute left unset falls back to ic_default. The TypedArray is recycled only
        // after apply has read every value.
        context.obtainStyledAttributes(attrs, R.styleable.EditorTextActionsView).apply {
            val defIcon = R.drawable.ic_default
            textFillIconsResourceArray = intArrayOf(
                getResourceId(R.styleable.EditorTextActionsView_icon_fill_background_off, defIcon),
                getResourceId(R.styleable.EditorTextActionsView_icon_fill_background_on, defIcon)
            )
            textAlignIconsResourceArray = intArrayOf(
                getResourceId(R.styleable.EditorTextActionsView_text_align_center, defIcon),
                getResourceId(R.styleable.EditorTextActionsView_text_align_start, defIcon),
                getResourceId(R.styleable.EditorTextActionsView_text_align_end, defIcon)
            )
            iconColor = getResourceId(R.styleable.EditorTextActionsView_icon_edit_color, defIcon)
            iconTypeface = getResourceId(R.styleable.EditorTextActionsView_icon_edit_font, defIcon)
        }.recycle()

        // Runs last because invalidateState inside it indexes the arrays assigned above.
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.editorTextTypefaceBtn).apply {
            setImageResource(iconTypeface)
            setOneFirePerIntervalClickListener {
                actionCallback?.onTypefaceClicked()
            }
        }

        findViewById<ImageView>(R.id.editorTextColorBtn).apply {
            setImageResource(iconColor)
            setOneFirePerIntervalClickListener {
                actionCallback?.onColorClicked()
            }
        }

        findViewById<TextView>(R.id.editorTextDoneBtn).apply {
            setOneFirePerIntervalClickListener {
                actionCallback?.onDoneClicked()
            }
        }
        findViewById<ImageView>(R.id.editorTextAlignBtn).apply {
            setOneFirePerIntervalClickListener {
                // Assigning through the setter already redraws the icons before the callback runs.
                currentTextAlignment = currentTextAlignment.next()
                actionCallback?.onAlignmentChanged()
                invalidateState()
            }
        }
        findViewById<ImageView>(R.id.editorTextFillBtn).apply {
            setOneFirePerIntervalClickListener {
                // Toggling through the setter redraws the fill icon first, and the callback then
                // gets the new value, e.g. true after the first click from the default false.
                isTextFillBackground = !isTextFillBackground
                actionCallback?.onFillTypeChanged(isTextFillBackground)
                invalidateState()
            }
        }
        invalidateState()
    }

    private fun invalidateState() {
        findViewById<ImageView>(R.id.editorTextFillBtn).apply {
            setImageResource(textFillIconsResourceArray[isTextFillBackground.intValue()])
        }
        findViewById<ImageView>(R.id.editorTextAlignBtn).apply {
            setImageResource(textAlignIconsResourceArray[currentTextAlignment.index])
        }
    }

    /**
     * Shows or hides, together, every view the layout lists in editorTextAppearanceParamsGroup.
     */
    fun setSupportsAppearanceParams(supportsAppearanceParams: Boolean) {
        findViewById<Group>(R.id.editorTextAppearanceParamsGroup).isVisible = supportsAppearanceParams
    }
}
