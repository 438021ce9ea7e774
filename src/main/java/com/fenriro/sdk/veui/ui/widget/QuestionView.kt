/*
 * A LinearLayout widget for a question interaction: the author types the question and a watcher
 * types the answer, and userRole picks which EditText getEditableView returns for editing,
 * validation and readiness. Setting params fills the question text, reports readiness to the
 * listener and applies colours, while reading params rebuilds a Question from the current question
 * text and the last applied appearance. On attach, a limit watcher is added to the editable field
 * and reports readiness on every change. On detach, it is removed from both fields and the
 * listener is dropped. userRole has to be set before the first attach, because the watcher binds
 * its field once.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenriro.sdk.core.ui.ext.animate
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InteractionRole
import com.fenriro.sdk.veui.ext.finishEdit
import com.fenriro.sdk.veui.ext.scaleAnimator
import com.fenriro.sdk.veui.ext.startEdit
import com.fenriro.sdk.veui.ui.interaction.Background
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams
import com.fenriro.sdk.veui.ui.interaction.OnInteractionReadyListener

class QuestionView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttrs), InteractionOnVideoCallback {

    private var interactionReadyListener: OnInteractionReadyListener? = null

    /**
     * Defaults to AUTHOR; every getEditableView call reads it.
     */
    override var userRole: InteractionRole = InteractionRole.AUTHOR

    /**
     * Null until changeParams completes; the params getter returns whatever is stored here.
     */
    private var appearanceParams: InteractionOnVideoAppearanceParams? = null

    /**
     * Looked up on every access instead of being cached, so a child with this id must already be
     * in the hierarchy.
     */
    private val questionEditView: EditText
        get() = findViewById(R.id.questionEditView)

    private val answerEditView: EditText
        get() = findViewById(R.id.answerEditView)

    /**
     * Built on first access, which capturing the editable field and line limit at that moment; a
     * later userRole change does not rebind it.
     */
    private val limitedTextWatcher by lazy {
        QuestionViewTextWatcher(
            this,
            getEditableView(),
            context.resources.getInteger(R.integer.interaction_question_lines_limit)
        )
    }

    private fun changeParams(params: InteractionOnVideoAppearanceParams) {
        // Solid passes the same colour twice, so the two-stop gradient renders flat.
        val (startBgRes, endBgRes) = when (val bgType = params.bgType) {
            is Background.Gradient -> bgType.startColorResId to bgType.endColorResId
            is Background.Solid -> bgType.colorResId to bgType.colorResId
        }
        (background.mutate() as GradientDrawable).colors = intArrayOf(
            ContextCompat.getColor(context, startBgRes),
            ContextCompat.getColor(context, endBgRes)
        )

        questionEditView.setTextColor(ContextCompat.getColor(context, params.textColor))
        questionEditView.setHintTextColor(ContextCompat.getColor(context, params.hintTextColor))

        (answerEditView.background.mutate() as GradientDrawable).setColor(
            ContextCompat.getColor(context, params.answerBgColor)
        )
        answerEditView.setHintTextColor(ContextCompat.getColor(context, params.hintTextColor))

        // Stored only after every colour is applied, so a failed cast leaves the previous params
        // in place.
        appearanceParams = params
    }

    private fun getEditableView() = when (userRole) {
        InteractionRole.AUTHOR -> questionEditView
        InteractionRole.WATCHER -> answerEditView
    }

    internal fun sendViewReadyCallback(isViewReady: Boolean) {
        interactionReadyListener?.onInteractionReady(isViewReady)
    }

    private fun setupViewWithParams(params: InteractionParams.Question) {
        questionEditView.setText(params.question)
        // In WATCHER role this checks the answer field, which the setText above does not touch.
        val isQuestionNotEmpty = !getEditableView().text.isNullOrEmpty()
        // The view is ready only when the editable field is non-empty.
        sendViewReadyCallback(isQuestionNotEmpty)
        // Applied immediately, without the scale animation that setAppearanceParams uses.
        params.appearanceParams?.let(::changeParams)
    }

    override fun finishEdit() {
        getEditableView().finishEdit()
    }

    /**
     * The getter always carries the question text, even for a WATCHER; the answer text is not
     * included.
     */
    override var params: InteractionParams
        get() = InteractionParams.Question(
            questionEditView.text.toString(),
            appearanceParams
        )
        set(value) {
            // Any other params type is ignored without effect.
            if (value is InteractionParams.Question) {
                setupViewWithParams(value)
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getEditableView().addTextChangedListener(limitedTextWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removed from both fields, because the field it was added to depends on the role.
        questionEditView.removeTextChangedListener(limitedTextWatcher)
        answerEditView.removeTextChangedListener(limitedTextWatcher)
        clearAnimation()
        interactionReadyListener = null
    }

    override fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {
        clearAnimation()
        // Shrink, apply the new appearance, then scale back to full size
        arrayOf(scaleAnimator(0.9f)).animate(
            duration = 150L,
            onAnimationEnd = {
                changeParams(params)
                arrayOf(scaleAnimator(1f)).animate(
                    duration = 150L
                )
            }
        )
    }

    override fun setOnInteractionReadyListener(listener: OnInteractionReadyListener) {
        interactionReadyListener = listener
    }

    override fun startEdit() {
        getEditableView().startEdit()
    }

    override fun validate(doOnSuccess: () -> Unit, doOnFailure: (String) -> Unit) {
        // isNullOrEmpty, not isBlank, so whitespace-only text passes validation.
        if (getEditableView().text.isNullOrEmpty()) {
            doOnFailure(context.getString(R.string.interaction_err_no_question))
        } else {
            doOnSuccess()
        }
    }
}
