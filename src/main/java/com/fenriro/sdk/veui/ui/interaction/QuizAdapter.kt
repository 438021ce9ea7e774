/*
 * Drives an editable list of quiz answers, each row holding answer text, a selection toggle and a
 * delete button. Rows change QuizParams items in place: the text watcher writes typed text back
 * and flips isPlaceholder, and the toggle sets isSelected. Adding, deleting and finishing go
 * through submitList, and every committed list is reported through onListChanged. finishEdit drops
 * blank rows and locks the remaining rows against further edits.
 */
package com.fenriro.sdk.veui.ui.interaction

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ext.finishEdit
import com.fenriro.sdk.veui.ui.LimitTextWatcher

import androidx.core.content.ContextCompat

/**
 * The callbacks fire on each non-empty text change, after each selection change, and after each
 * committed list.
 */
internal class QuizAdapter(
    private val maxSize: Int,
    private val onInputStarted: () -> Unit,
    private val onSelectItem: () -> Unit,
    private val onListChanged: () -> Unit
) : ListAdapter<QuizParams, AbstractViewHolder<QuizParams>>(DIFF_CALLBACK) {

    /**
     * True only when more than two rows exist and the non-placeholder count is below maxSize; e.g.
     * with maxSize 4, three rows with one blank give 3 > 2 and 2 < 4, so deletion is allowed.
     */
    private val allowedToDelete: Boolean
        get() = currentList.size > 2 && validAnswers.size < maxSize

    /**
     * Selects only the item at position and clears the rest, so -1 leaves nothing selected; no new
     * list is submitted, so every row is rebound to show the changed flags.
     */
    fun changeSelection(position: Int) {
        currentList.forEachIndexed { index, quizAnswer ->
            quizAnswer.isSelected = index == position
        }
        notifyDataSetChanged()
        onSelectItem()
    }

    fun deleteAnswer(position: Int) {
        if (allowedToDelete) {
            // Removes the first item equal to the one at position, compared by all fields.
            submitList(currentList - getItem(position))
        }
    }

    fun addEmptyAnswer(emptyAnswer: QuizParams) {
        submitList(listOf(emptyAnswer) + currentList)
    }

    fun finishEdit(recyclerView: RecyclerView) {
        // Placeholder rows are dropped, then each row still laid out is locked.
        submitList(validAnswers)
        repeat(currentList.size) { index ->
            val holder = recyclerView.findViewHolderForAdapterPosition(index) as? QuizViewHolder
            holder?.finishEdit()
        }
    }

    fun hasNoEmptyAnswers() = currentList.none { it.isPlaceholder }
    fun hasEmptyAnswer() = currentList.any { it.isPlaceholder }
    fun hasSmallCount() = validAnswers.size < 2
    fun hasNoSelectedAnswers() = currentList.none { it.isSelected }
    /**
     * Recomputed from currentList on every read, so it reflects in-place flag changes.
     */
    val validAnswers get() = currentList.filter { !it.isPlaceholder }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder<QuizParams> {
        return QuizViewHolder(
            parent.context.layoutInflater.inflate(R.layout.item_quiz, parent, false)
        )
    }

    override fun onCurrentListChanged(
        previousList: MutableList<QuizParams>,
        currentList: MutableList<QuizParams>
    ) {
        onListChanged()
    }

    override fun onBindViewHolder(holder: AbstractViewHolder<QuizParams>, position: Int) {
        val answer = getItem(position)
        holder.onBind(answer)
    }

    inner class QuizViewHolder(itemView: View) :
        AbstractViewHolder<QuizParams>(itemView) {
        /**
         * One watcher per holder, reattached on every bind; it resolves the item by
         * adapterPosition at event time, so it follows whichever item the holder currently shows.
         */
        private val limitTextWatcher =
            object : LimitTextWatcher(
                itemView.findViewById<AppCompatEditText>(R.id.answerEditView),
                itemView.context.resources
                    .getInteger(R.integer.interaction_quiz_answer_lines_limit)
            ) {
                override fun afterTextChanged(text: Editable?) {
                    val quizParams = getItem(adapterPosition)
                    quizParams.text = text?.toString() ?: ""
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    super.onTextChanged(text, start, before, count)
                    // Clearing the text turns the item back into a placeholder; any text makes it
                    // a real answer and may auto-select it.
                    if (text.isNullOrEmpty()) {
                        deactivateHolder()
                    } else {
                        activateHolder()
                        autoSelectIfNeeded()
                        onInputStarted()
                    }
                }
            }

        private fun autoSelectIfNeeded() {
            // Selects this row only when exactly two real answers exist, there are no blank rows
            // and nothing is selected yet; e.g. typing into the second of two rows with none
            // ticked selects it.
            if (validAnswers.size == 2 && hasNoEmptyAnswers() && hasNoSelectedAnswers()) {
                getItem(adapterPosition).isSelected = true
                containerView.findViewById<AppCompatImageView>(R.id.answerSelectionView).isActivated =
                    true
            }
        }

        private fun deactivateHolder() {
            getItem(adapterPosition).isPlaceholder = true
            setupDeleteBtnAppearance(true)
        }

        private fun activateHolder() {
            getItem(adapterPosition).isPlaceholder = false
            setupDeleteBtnAppearance(false)
        }

        /**
         * Hides the row's controls and detaches the watcher so later text changes no longer reach
         * the item.
         */
        fun finishEdit() {
            containerView.findViewById<ImageView>(R.id.deleteImageView).isVisible = false
            containerView.findViewById<AppCompatImageView>(R.id.answerSelectionView).isVisible =
                false
            with(containerView.findViewById<AppCompatEditText>(R.id.answerEditView)) {
                removeTextChangedListener(limitTextWatcher)
                finishEdit()
            }
        }

        override fun onBind(data: QuizParams) {
            // Removing before adding keeps a recycled holder from registering the same watcher
            // twice.
            containerView.findViewById<AppCompatEditText>(R.id.answerEditView)
                .removeTextChangedListener(limitTextWatcher)
            containerView.findViewById<AppCompatEditText>(R.id.answerEditView)
                .addTextChangedListener(limitTextWatcher)
            containerView.findViewById<AppCompatImageView>(R.id.answerSelectionView)
                .setOneFirePerIntervalClickListener {
                    // Placeholder rows cannot be selected; data is the item captured at this bind.
                    if (!data.isPlaceholder) {
                        changeSelection(adapterPosition)
                    }
                }
            containerView.findViewById<AppCompatImageView>(R.id.answerSelectionView).isActivated =
                data.isSelected

            // The watcher is already attached, so setting text for a real answer fires
            // onTextChanged, which reactivates the row.
            setAnswerText(data.isPlaceholder, data.text)
            setupDeleteBtnAppearance(data.isPlaceholder)
            with(containerView.findViewById<ImageView>(R.id.deleteImageView)) {
                setOneFirePerIntervalClickListener {
                    if (!data.isPlaceholder) {
                        if (allowedToDelete) {
                            deleteAnswer(adapterPosition)
                            // If the deleted answer was selected, selection moves to the first
                            // real unselected answer, or to none.
                            if (data.isSelected) {
                                changeSelection(currentList.indexOfFirst {
                                    !it.isPlaceholder && !it.isSelected
                                })
                            }
                        } else {
                            // Too few answers to remove one: clear this answer instead
                            containerView.findViewById<AppCompatEditText>(R.id.answerEditView).setText(
                                ""
                            )
                            deactivateHolder()
                            if (data.isSelected) {
                                changeSelection(currentList.indexOfFirst {
                                    !it.isPlaceholder && !it.isSelected
                                })
                            }
                        }
                    }
                }
            }
        }

        @SuppressLint("PrivateResource")
        private fun setupDeleteBtnAppearance(isPlaceHolder: Boolean) {
            // Placeholder rows get a gradient-colored delete icon and real answers a black one,
            // applied as an SRC_IN tint.
            @ColorRes val color =
                if (isPlaceHolder) R.color.editor_gradient_color else R.color.black
            containerView.findViewById<ImageView>(R.id.deleteImageView).setColorFilter(
                ContextCompat.getColor(
                    containerView.findViewById<ImageView>(R.id.deleteImageView).context,
                    color
                ),
                PorterDuff.Mode.SRC_IN
            )
        }

        private fun setAnswerText(isPlaceHolderVisible: Boolean, answer: String) {
            // Placeholders show their text, or a default string if it is empty, only as a hint,
            // leaving the field empty.
            if (isPlaceHolderVisible) {
                containerView.findViewById<AppCompatEditText>(R.id.answerEditView).apply {
                    hint =
                        answer.ifEmpty { containerView.findViewById<AppCompatEditText>(R.id.answerEditView).context.getString(R.string.interaction_quiz_empty_answer) }
                }
            } else {
                containerView.findViewById<AppCompatEditText>(R.id.answerEditView)
                    .setText(answer)
            }
        }
    }
}
