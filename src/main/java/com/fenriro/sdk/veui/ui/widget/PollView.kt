/*
 * Edits a poll made of a question field and a positive and a negative answer field, each looked up
 * by id among this layout's children. Watchers, shadow backgrounds and text gradients are created
 * lazily on first use, which happens in onAttachedToWindow, so the children must already be
 * inflated by then. Attaching registers the line-limit watchers and applies backgrounds and
 * rotated gradient shaders, and detaching removes those same watcher instances. The params
 * property reads the three texts into a Poll and writes a Poll back into the fields, while
 * finishEdit fills blank answers with hint text before ending edit mode.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InteractionRole
import com.fenriro.sdk.veui.ext.createInteractionShadowDrawable
import com.fenriro.sdk.veui.ext.finishEdit
import com.fenriro.sdk.veui.ext.startEdit
import com.fenriro.sdk.veui.ext.withRotation
import com.fenriro.sdk.veui.ui.LimitTextWatcher
import com.fenriro.sdk.veui.ui.interaction.OnInteractionReadyListener

class PollView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttrs), InteractionOnVideoCallback {

    /**
     * Created once and kept, so onDetachedFromWindow removes the very instance that was added.
     * NONE skips locking, which holds only while every access stays on the UI thread.
     */
    private val questionWatcher by lazy(LazyThreadSafetyMode.NONE) {
        val lineLimit = resources.getInteger(R.integer.interaction_question_lines_limit)
        LimitTextWatcher(findViewById(R.id.pollQuestionView), lineLimit)
    }

    private val positiveWatcher by lazy(LazyThreadSafetyMode.NONE) { PollAnswerTextWatcher(findViewById(R.id.pollPositiveEditView)) }

    private val negativeWatcher by lazy(LazyThreadSafetyMode.NONE) { PollAnswerTextWatcher(findViewById(R.id.pollNegativeEditView)) }

    /**
     * Each answer field gets its own background drawable instance.
     */
    private val negativeAnswerBg by lazy(LazyThreadSafetyMode.NONE) { answerBackground(R.id.pollNegativeEditView) }

    private val answerBg by lazy(LazyThreadSafetyMode.NONE) { answerBackground(R.id.pollPositiveEditView) }

    /**
     * Builds the rounded, shadowed background for the field with the given id, so that child must
     * already exist when this runs.
     */
    private fun answerBackground(fieldId: Int) =
        findViewById<View>(fieldId).createInteractionShadowDrawable(
            R.color.white,
            R.dimen.interaction_poll_answer_corner_radius,
            R.color.shadow,
            R.dimen.interaction_poll_answer_elevation,
            17
        )

    /**
     * Measures the field at exactly the answer width and height from dimens, because it is not
     * laid out yet on first attach. The gradient then runs corner to corner over that size: for
     * example, 200 by 60 px gives a line from (0,0) to (200,60), with the start color at 0 and the
     * end color at 1. CLAMP keeps the edge colors beyond that line.
     */
    private val positiveGradient by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<AppCompatEditText>(R.id.pollPositiveEditView).also {
            it.measure(
                MeasureSpec.makeMeasureSpec(
                    context.resources.getDimensionPixelSize(R.dimen.interaction_poll_answer_width),
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                    context.resources.getDimensionPixelSize(R.dimen.interaction_poll_answer_height),
                    MeasureSpec.EXACTLY
                )
            )
        }.let {
            LinearGradient(
                0f,
                0f,
                it.measuredWidth.toFloat(),
                it.measuredHeight.toFloat(),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.interaction_poll_positive_text_color_start),
                    ContextCompat.getColor(context, R.color.interaction_poll_positive_text_color_end),
                ),
                floatArrayOf(
                    0f, 1f
                ),
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * Built the same way as positiveGradient, but with the negative color pair.
     */
    private val negativeGradient by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<AppCompatEditText>(R.id.pollNegativeEditView).also {

            it.measure(
                MeasureSpec.makeMeasureSpec(
                    context.resources.getDimensionPixelSize(R.dimen.interaction_poll_answer_width),
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                    context.resources.getDimensionPixelSize(R.dimen.interaction_poll_answer_height),
                    MeasureSpec.EXACTLY
                )
            )
        }.let {
            LinearGradient(
                0f,
                0f,
                it.measuredWidth.toFloat(),
                it.measuredHeight.toFloat(),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.interaction_poll_negative_text_color_start),
                    ContextCompat.getColor(context, R.color.interactions_poll_negative_text_color_end),
                ),
                floatArrayOf(
                    0f, 1f
                ),
                Shader.TileMode.CLAMP
            )
        }
    }

    override var userRole: InteractionRole = InteractionRole.AUTHOR

    /**
     * Each read builds a fresh Poll from the three current texts, and writing any value that is
     * not a Poll is ignored.
     */
    override var params: InteractionParams
        get() = InteractionParams.Poll(
            question = findViewById<AppCompatEditText>(R.id.pollQuestionView).text.toString(),
            positiveAnswer = findViewById<AppCompatEditText>(R.id.pollPositiveEditView).text.toString(),
            negativeAnswer = findViewById<AppCompatEditText>(R.id.pollNegativeEditView).text.toString()
        )
        set(value) {
            when (value) {
                is InteractionParams.Poll -> {
                    setupViewWithParams(value)
                }
                else -> Unit
            }
        }

    /**
     * A blank value leaves that field's current text in place. The answer size is applied here
     * directly because the resizing watchers are registered only while attached. For example,
     * "Yes" (3 characters, within the border of 4) gets the maximum size and "Maybe" (5) gets the
     * minimum.
     */
    private fun setupViewWithParams(params: InteractionParams.Poll) {
        if (params.question.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollQuestionView)
                .setText(params.question)
        }
        if (params.positiveAnswer.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollPositiveEditView)
                .apply {
                    setText(params.positiveAnswer)
                    applyTextSize(params.positiveAnswer)
                }
        }
        if (params.negativeAnswer.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollNegativeEditView)
                .apply {
                    setText(params.negativeAnswer)
                    applyTextSize(params.negativeAnswer)
                }
        }
    }

    /**
     * Runs on every attach, but the lazies mean the backgrounds and shaders are built only on the
     * first attach and then reused. Setting the paint shader draws the answer text with the
     * rotated gradient instead of a flat color.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<AppCompatEditText>(R.id.pollQuestionView)
            .addTextChangedListener(questionWatcher)
        findViewById<AppCompatEditText>(R.id.pollPositiveEditView).apply {
            addTextChangedListener(positiveWatcher)
            background = answerBg
            paint.shader = positiveGradient.withRotation(TEXT_GRADIENT_ROTATION_DEGREE)
        }
        findViewById<AppCompatEditText>(R.id.pollNegativeEditView).apply {
            addTextChangedListener(negativeWatcher)
            background = negativeAnswerBg
            paint.shader = negativeGradient.withRotation(TEXT_GRADIENT_ROTATION_DEGREE)
        }
    }

    /**
     * Removes only the watchers, so the backgrounds and shaders stay on the fields between
     * attachments.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<AppCompatEditText>(R.id.pollQuestionView)
            .removeTextChangedListener(questionWatcher)
        findViewById<AppCompatEditText>(R.id.pollPositiveEditView)
            .removeTextChangedListener(positiveWatcher)
        findViewById<AppCompatEditText>(R.id.pollNegativeEditView)
            .removeTextChangedListener(negativeWatcher)
    }

    /**
     * Blank answers get the hint string as real text before edit mode ends, so a read of params
     * right after finishing holds no empty answer. While the view is attached, this setText also
     * runs the line limit and the resizing.
     */
    override fun finishEdit() {
        if (findViewById<AppCompatEditText>(R.id.pollPositiveEditView).text.isNullOrEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollPositiveEditView).setText(context.getString(R.string.interaction_poll_positive_hint))
        }
        if (findViewById<AppCompatEditText>(R.id.pollNegativeEditView).text.isNullOrEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollNegativeEditView).setText(context.getString(R.string.interaction_poll_negative_hint))
        }
        findViewById<AppCompatEditText>(R.id.pollQuestionView).finishEdit()
        findViewById<AppCompatEditText>(R.id.pollPositiveEditView).finishEdit()
        findViewById<AppCompatEditText>(R.id.pollNegativeEditView).finishEdit()
    }

    override fun startEdit() {
        findViewById<AppCompatEditText>(R.id.pollPositiveEditView).startEdit()
        findViewById<AppCompatEditText>(R.id.pollNegativeEditView).startEdit()
        findViewById<AppCompatEditText>(R.id.pollQuestionView).startEdit()
    }

    /**
     * Always calls doOnSuccess and never doOnFailure, so every poll passes.
     */
    override fun validate(doOnSuccess: () -> Unit, doOnFailure: (message: String) -> Unit) {
        doOnSuccess()
    }

    override fun setOnInteractionReadyListener(listener: OnInteractionReadyListener) {

    }

    companion object {
        /**
         * Angle, in degrees, passed to withRotation for both answer text gradients.
         */
        private const val TEXT_GRADIENT_ROTATION_DEGREE = 45f
    }
}
