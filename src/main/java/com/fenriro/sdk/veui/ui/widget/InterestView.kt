/*
 * Wraps a child edit text with id interestEditView and exposes it through
 * InteractionOnVideoCallback. On attach, the view captures the hint once and adds one shared text
 * watcher. Each text change then resizes the text, hides or restores the hint, sends the text as a
 * query and reports readiness. On detach, the view removes the watcher and drops both listeners.
 * params reads the current text into an Interest and accepts only Interest values back.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InteractionRole
import com.fenriro.sdk.veui.domain.InterestData
import com.fenriro.sdk.veui.ext.finishEdit
import com.fenriro.sdk.veui.ext.setTextSizePx
import com.fenriro.sdk.veui.ext.startEdit
import com.fenriro.sdk.veui.ui.LimitTextWatcher
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams
import com.fenriro.sdk.veui.ui.interaction.InterestQueryListener
import com.fenriro.sdk.veui.ui.interaction.InterestSize
import com.fenriro.sdk.veui.ui.interaction.OnInteractionReadyListener

internal class InterestView : FrameLayout, InteractionOnVideoCallback {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttrs: Int
    ) : super(context, attributeSet, defStyleAttrs)

    /**
     * Reading this before the first attach throws, which updateHint does whenever the field is
     * empty.
     */
    private lateinit var initialHint: CharSequence

    override var userRole: InteractionRole = InteractionRole.AUTHOR

    private var interestQueryListener: InterestQueryListener? = null

    private var interactionReadyListener: OnInteractionReadyListener? = null

    private fun sendViewReadyCallback(isViewReady: Boolean) {
        interactionReadyListener?.onInteractionReady(isViewReady)
    }

    /**
     * Sizes the text directly as well, because the watcher that would do it is registered only
     * while attached.
     */
    private fun setupWithParams(params: InteractionParams.Interest) {
        findViewById<AppCompatEditText>(R.id.interestEditView).apply {
            setText(params.interestData.interest)
            applySize(params.interestData.interest)
            invalidate()
        }
    }

    /**
     * A single lazy instance, so onDetachedFromWindow removes the same watcher that
     * onAttachedToWindow added. NONE skips locking, so first use must come from one thread.
     */
    private val textWatcher by lazy(LazyThreadSafetyMode.NONE) {
        object : LimitTextWatcher(findViewById<AppCompatEditText>(R.id.interestEditView)) {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                findViewById<AppCompatEditText>(R.id.interestEditView).applySize(s)
                // The hint shows only while the field is empty. Typing "a" swaps it for "", and
                // deleting the "a" brings back initialHint.
                updateHint()
                // Null text is sent as an empty query.
                interestQueryListener?.sendQuery(s?.toString().orEmpty())

                // we validate typed text and send callback
                sendViewReadyCallback(!s.isNullOrEmpty())
            }
        }
    }

    private fun updateHint() {
        findViewById<AppCompatEditText>(R.id.interestEditView).hint =
            if (findViewById<AppCompatEditText>(R.id.interestEditView).text.isNullOrEmpty()) initialHint else ""
    }

    override fun finishEdit() {
        findViewById<AppCompatEditText>(R.id.interestEditView).finishEdit()
    }

    /**
     * Each read builds a new Interest from the current text. The setter ignores any other
     * InteractionParams type.
     */
    override var params: InteractionParams
        get() = InteractionParams.Interest(
            InterestData(
                interest = findViewById<AppCompatEditText>(R.id.interestEditView).text.toString()
            )
        )
        set(value) {
            if (value is InteractionParams.Interest) setupWithParams(value)
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Captured only once. While text is present, updateHint sets the hint to "", and a later
        // re-attach would otherwise store that empty hint.
        if (!::initialHint.isInitialized) initialHint = findViewById<AppCompatEditText>(R.id.interestEditView).hint
        updateHint()
        findViewById<AppCompatEditText>(R.id.interestEditView).addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<AppCompatEditText>(R.id.interestEditView).removeTextChangedListener(textWatcher)

        // After a detach and re-attach, the caller must register both listeners again to keep
        // receiving queries and readiness.
        interestQueryListener = null
        interactionReadyListener = null
    }

    /**
     * Calls only the interface default, whose body is empty.
     */
    override fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {
        super.setAppearanceParams(params)
    }

    override fun setOnInteractionReadyListener(listener: OnInteractionReadyListener) {
        interactionReadyListener = listener
    }

    fun setQueryListener(listener: InterestQueryListener) {
        interestQueryListener = listener
    }

    override fun startEdit() {
        findViewById<AppCompatEditText>(R.id.interestEditView).startEdit()
    }

    /**
     * Uses the same emptiness test as readiness. An empty field gets the interaction_interest_err
     * message, and any other text succeeds.
     */
    override fun validate(doOnSuccess: () -> Unit, doOnFailure: (error: String) -> Unit) {
        val editText = findViewById<AppCompatEditText>(R.id.interestEditView)
        if (editText.text.isNullOrEmpty()) {
            doOnFailure(context.getString(R.string.interaction_interest_err))
        } else {
            doOnSuccess()
        }
    }
}

/**
 * Applies the text size and padding that InterestSize.findBestSize picks for the given text. If
 * resources can't be reached, both fall back to 0.
 */
private fun EditText.applySize(text: CharSequence?) {
    val size = InterestSize.findBestSize(text)
    val textSize = context?.resources?.getDimensionPixelSize(size.textSizeResId) ?: 0
    val padding = context?.resources?.getDimensionPixelOffset(size.paddingResId) ?: 0

    setTextSizePx(textSize.toFloat())
    // Only the top and bottom padding change.
    setPadding(paddingLeft, padding, paddingRight, padding)
    // Each compound drawable gets square bounds the size of the text, e.g. a 48 px text size gives
    // 0,0,48,48. setCompoundDrawables keeps these bounds, taking the drawables in left, top,
    // right, bottom order.
    val drawables = compoundDrawables.map { drawable ->
        drawable?.setBounds(0, 0, textSize, textSize)
        drawable
    }
    setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
}
