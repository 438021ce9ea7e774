/*
 * Edits a quiz: a question text field above a RecyclerView of answers driven by QuizAdapter.
 * Assigning params fills the field and the list, loading default placeholder answers and arming a
 * one-time hint popup when no answers are given. The adapter callbacks and the question's text
 * watcher all funnel into sendViewReadyCallback, which reports readiness to the registered
 * listener. The add animator shows the popup once the third row finishes animating in, and a
 * delayed runnable or detaching dismisses it. validate drops empty answers before reporting
 * success, and reading params collects the question, the adapter's valid answers and the last
 * applied appearance.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.ui.ext.animate
import com.fenriro.sdk.core.ui.ext.animateAlpha
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.translateYAnimator
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InteractionRole
import com.fenriro.sdk.veui.domain.QuizData
import com.fenriro.sdk.veui.ext.finishEdit
import com.fenriro.sdk.veui.ext.scaleAnimator
import com.fenriro.sdk.veui.ext.startEdit
import com.fenriro.sdk.veui.ui.IdProvider
import com.fenriro.sdk.veui.ui.LimitTextWatcher
import com.fenriro.sdk.veui.ui.interaction.Background
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams
import com.fenriro.sdk.veui.ui.interaction.OnInteractionReadyListener
import com.fenriro.sdk.veui.ui.interaction.QuizAdapter
import com.fenriro.sdk.veui.ui.interaction.QuizParams
import com.fenriro.sdk.veui.ui.interaction.toQuizData
import java.util.concurrent.atomic.AtomicLong

/**
 * Child views are looked up by id on every use, so quizQuestionEditView and answersRecyclerView
 * must already be in the hierarchy before params, editing, validation or attach run.
 */
class QuizView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), InteractionOnVideoCallback {

    companion object {
        /**
         * Milliseconds the hint popup stays up before closePopupRunnable dismisses it.
         */
        private const val POPUP_DURATION = 5000L
    }

    /**
     * Chooses the branch taken in startEdit: an AUTHOR gets an editable question and a WATCHER
     * gets a disabled one.
     */
    override var userRole: InteractionRole = InteractionRole.AUTHOR

    /**
     * When defaults are loaded, the first provideId call creates the adapter with an empty list,
     * so ids run 0, 1, 2 and so on; when answers with ids 3 and 7 were submitted first, the seed
     * is 7 and the next id is 8.
     */
    private val quizIdProvider: IdProvider by lazy(LazyThreadSafetyMode.NONE) {
        // Seeded from the highest listed answer's id at first use, or -1 when the list is empty, so
        // new ids start one above the seed (0 for -1).
        QuizIdProvider(quizAdapter.currentList.maxOfOrNull { it.id } ?: -1L)
    }
    private val quizAdapter: QuizAdapter by lazy(LazyThreadSafetyMode.NONE) {
        QuizAdapter(resources.getInteger(R.integer.interaction_quiz_max_answers),
            onInputStarted = {
                if (quizAdapter.hasNoEmptyAnswers() &&
                    quizAdapter.itemCount < resources.getInteger(R.integer.interaction_quiz_max_answers)) {
                    quizAdapter.addEmptyAnswer(QuizParams(
                        quizIdProvider.provideId(),
                        context.getString(R.string.interaction_quiz_empty_answer),
                        isPlaceholder = true
                    ))
                }
                sendViewReadyCallback()
            },
            onSelectItem = {
                popup.dismiss()
            },
            onListChanged = {
                sendViewReadyCallback()
            }
        )
    }
    /**
     * Set only by applyParams and returned unchanged by the params getter, so it stays null until
     * an appearance has been applied.
     */
    private var appearanceParams: InteractionOnVideoAppearanceParams? = null
    /**
     * Bound to the question field with the configured line limit, and added and removed in the
     * window attach and detach callbacks.
     */
    private val limitedTextWatcher by lazy(LazyThreadSafetyMode.NONE) {
        object : LimitTextWatcher(
            findViewById<AppCompatEditText>(R.id.quizQuestionEditView),
            context.resources.getInteger(R.integer.interaction_question_lines_limit)
        ) {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Runs after the limit handling so readiness reflects the text as it now stands.
                sendViewReadyCallback()
            }
        }
    }

    /**
     * Added to the popup's vertical offset in showPopup.
     */
    private val additionalVerticalOffset by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.interaction_quiz_answer_margin_vertical) +
                resources.getDimensionPixelSize(R.dimen.interaction_quiz_answer_padding_vertical)
    }
    /**
     * With a 24 px icon and 8 px padding this gives (24 - 8) * 2 = 32 px of horizontal shift.
     */
    private val additionalHorizontalOffset by lazy(LazyThreadSafetyMode.NONE) {
        (resources.getDimensionPixelSize(R.dimen.interaction_quiz_answer_check_icon_size) -
                resources.getDimensionPixelSize(R.dimen.interaction_small_padding)) * 2
    }
    /**
     * Set when default answers are loaded and cleared by showPopup, so each default load shows the
     * popup at most once.
     */
    private var shouldShowPopUp = false
    private val popup by lazy(LazyThreadSafetyMode.NONE) {
        PopupWindow(context).apply {
            contentView = context.layoutInflater.inflate(R.layout.layout_quiz_popup, null, false)
            width = resources.getDimensionPixelSize(R.dimen.interaction_quiz_popup_width)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Measured here so that showPopup can use measuredHeight before the popup is first
            // displayed.
            contentView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            animationStyle = R.style.QuizPopupAnimationStyle
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
    /**
     * Posted with POPUP_DURATION in showPopup and removed on detach so it cannot run against a
     * detached view.
     */
    private val closePopupRunnable = Runnable {
        popup.dismiss()
    }
    private var interactionReadyListener: OnInteractionReadyListener? = null

    private fun applyParams(params: InteractionOnVideoAppearanceParams) {
        // A solid background uses the same color for both gradient stops, which gives a flat fill.
        val (startBgColorResId, endBgColorResId) = when (val bgType = params.bgType) {
            is Background.Gradient -> bgType.startColorResId to bgType.endColorResId
            is Background.Solid -> bgType.colorResId to bgType.colorResId
        }
        (findViewById<AppCompatEditText>(R.id.quizQuestionEditView).background.mutate() as GradientDrawable).apply {
            colors = intArrayOf(
                ContextCompat.getColor(context, startBgColorResId),
                ContextCompat.getColor(context, endBgColorResId)
            )
        }

        findViewById<AppCompatEditText>(R.id.quizQuestionEditView).setTextColor(
            ContextCompat.getColor(context, params.textColor)
        )
        findViewById<AppCompatEditText>(R.id.quizQuestionEditView).setHintTextColor(
            ContextCompat.getColor(context, params.hintTextColor)
        )

        appearanceParams = params
    }

    override fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {
        // Scales down to 0.9 over 150 ms, applies the new colors while shrunk, then scales back to
        // 1 over another 150 ms.
        clearAnimation()
        arrayOf(scaleAnimator(0.9f)).animate(duration = 150, onAnimationEnd = {
            applyParams(params)
            arrayOf(scaleAnimator(1f)).animate(duration = 150)
        })
    }

    internal fun sendViewReadyCallback() {
        if (interactionReadyListener != null) {
            // Reports true only when the adapter's hasSmallCount is false and the question text is
            // non-empty; with no listener set, nothing is computed.
            interactionReadyListener?.onInteractionReady(
                !quizAdapter.hasSmallCount() && !findViewById<AppCompatEditText>(R.id.quizQuestionEditView).text.isNullOrEmpty()
            )
        }
    }

    override fun setOnInteractionReadyListener(listener: OnInteractionReadyListener) {
        interactionReadyListener = listener
    }

    private fun setupDefaultAnswers(): List<QuizParams> {
        return resources.getStringArray(R.array.interaction_quiz_default_answers).map {
            QuizParams(id = quizIdProvider.provideId(), text = it, isPlaceholder = true)
        }
    }

    /**
     * Assigning a value that is not a Quiz is ignored.
     */
    override var params: InteractionParams
        get() = InteractionParams.Quiz(
            findViewById<AppCompatEditText>(R.id.quizQuestionEditView).text.toString(),
            quizAdapter.validAnswers.map { it.toQuizData() },
            appearanceParams
        )
        set(value) {
            if (value is InteractionParams.Quiz) {
                setupViewWithParams(value)
            }
        }

    private fun setupViewWithParams(
        params: InteractionParams.Quiz
    ) {
        params.appearanceParams?.let { applyParams(it) }

        // An empty answer list loads the default answers and arms the popup that QuizItemAnimator
        // shows after the third row animates in.
        val answers = if (params.answers.isEmpty()) {
            shouldShowPopUp = true
            setupDefaultAnswers()
        } else {
            // The third argument passes each answer's isSelected flag into QuizParams by position.
            params.answers.map { QuizParams(it.id, it.text, it.isSelected) }
        }
        quizAdapter.submitList(answers)
        findViewById<RecyclerView>(R.id.answersRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            overScrollMode = OVER_SCROLL_NEVER
            adapter = quizAdapter
            // The custom animator drives both the row add animation and the popup trigger.
            itemAnimator = QuizItemAnimator()

            // disable ViewHolder caching
            recycledViewPool.setMaxRecycledViews(0, 0)
        }
        // An empty question shows the hint; otherwise setText fires the limit watcher if the view
        // is attached.
        if (params.question.isEmpty()) {
            findViewById<AppCompatEditText>(R.id.quizQuestionEditView).hint =
                context.getString(R.string.interaction_quiz_hint)
        } else {
            findViewById<AppCompatEditText>(R.id.quizQuestionEditView).setText(params.question)
        }

        // Reports the initial readiness once the list and the question are in place.
        sendViewReadyCallback()
    }

    override fun startEdit() {
        when (userRole) {
            InteractionRole.AUTHOR -> {
                findViewById<AppCompatEditText>(R.id.quizQuestionEditView).startEdit()
            }

            InteractionRole.WATCHER -> {
                findViewById<AppCompatEditText>(R.id.quizQuestionEditView).apply {
                    isEnabled = false
                }
            }
        }
    }

    override fun finishEdit() {
        findViewById<AppCompatEditText>(R.id.quizQuestionEditView).finishEdit()
        // Passes the RecyclerView so the adapter can reach its bound rows.
        quizAdapter.finishEdit(findViewById(R.id.answersRecyclerView))
    }

    /**
     * Checks run in order: a missing question fails first, then hasSmallCount, and only then are
     * empty answers trimmed before success.
     */
    override fun validate(doOnSuccess: () -> Unit, doOnFailure: (message: String) -> Unit) {
        val question = findViewById<AppCompatEditText>(R.id.quizQuestionEditView).text
        if (question.isNullOrEmpty()) {
            doOnFailure(context.getString(R.string.interaction_err_no_question))
        } else if (quizAdapter.hasSmallCount()) {
            doOnFailure(context.getString(R.string.interaction_quiz_err_small_count))
        } else if (quizAdapter.hasEmptyAnswer()) {
            // Clearing the animator makes the removal of empty rows instant and keeps
            // QuizItemAnimator from showing the popup.
            findViewById<RecyclerView>(R.id.answersRecyclerView).itemAnimator = null
            // The submitList callback runs once the trimmed list is committed, and post defers
            // doOnSuccess to a later message on the view's queue.
            quizAdapter.submitList(quizAdapter.validAnswers) {
                post { doOnSuccess() }
            }
        } else {
            doOnSuccess()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<AppCompatEditText>(R.id.quizQuestionEditView).addTextChangedListener(
            limitedTextWatcher
        )
    }

    override fun onDetachedFromWindow() {
        // The pending dismissal is removed before the popup is closed, so no stray runnable
        // outlives the view.
        handler.removeCallbacks(closePopupRunnable)
        popup.dismiss()
        findViewById<AppCompatEditText>(R.id.quizQuestionEditView).removeTextChangedListener(
            limitedTextWatcher
        )
        super.onDetachedFromWindow()
        // The listener is dropped, so it must be set again after the view is reattached.
        interactionReadyListener = null
    }

    private fun showPopup() {
        shouldShowPopUp = false
        // Anchored below the list, the popup moves up by the list's height plus its own height and
        // back down by the extra offset; with a 300 px list, an 80 px popup and a 20 px offset,
        // the y offset is -360, so the popup's bottom sits 20 px below the list's top.
        popup.showAsDropDown(
            findViewById<RecyclerView>(R.id.answersRecyclerView),
            additionalHorizontalOffset,
            -findViewById<RecyclerView>(R.id.answersRecyclerView).height - popup.contentView.measuredHeight + additionalVerticalOffset
        )
        // Schedules the automatic dismissal.
        handler.postDelayed(closePopupRunnable, POPUP_DURATION)
    }

    inner class QuizItemAnimator : DefaultItemAnimator() {

        /**
         * Each added row starts transparent and shifted up by the configured distance, then
         * animates over 250 ms and reports dispatchAddFinished when done; returning false tells
         * RecyclerView that no pending animation needs runPendingAnimations.
         */
        override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
            val translateY =
                holder.itemView.resources.getDimension(R.dimen.interaction_animation_vertical_translate)

            with(holder.itemView) {
                alpha = 0f
                translationY = -1 * translateY // translate from top
                arrayOf(translateYAnimator(translateY), animateAlpha(1f)).animate(
                    duration = 250,
                    onAnimationEnd = {
                        dispatchAddFinished(holder)
                    }
                )
            }
            return false
        }

        override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
            // Fires for the row at adapter position 2, the third row, and only while the popup
            // flag is still set.
            if (viewHolder.adapterPosition == 2 && shouldShowPopUp) {
                showPopup()
            }
        }

    }

    /**
     * The first id handed out is initialValue + 1, and incrementAndGet keeps ids unique even
     * across threads.
     */
    class QuizIdProvider(initialValue: Long = -1L) : IdProvider {
        private val id = AtomicLong(initialValue)
        override fun provideId(): Long {
            return id.incrementAndGet()
        }
    }
}
