/*
 * Builds a search field from an inner EditText and a cancel button, configured once in init from
 * XML attributes for icon, hint, background, cursor, cancel text and maximum query length. A text
 * watcher shows the cancel button only while the field holds text. The button clears the field
 * through setText, which also moves the cursor to the end. Focus listeners are routed to the inner
 * EditText, and setActivated switches focusability and text input on or off together. A custom
 * context menu pastes clipboard text cut to maxQueryLength, while setTextListener and
 * setOnDoneActionListener pass text and done actions to callers.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import android.util.Log
import com.fenriro.sdk.core.ext.setDelayedTextListener
import com.fenriro.sdk.core.ui.R
import com.fenriro.sdk.core.ui.ext.withTextAppearance
import android.view.View
import android.widget.EditText

class EditorSearchView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    companion object {
        private const val MAX_SEARCH_LIMIT = 50
    }

    /**
     * Defaults to 50 and is replaced by the attribute value in init. It bounds both typed input,
     * through the length filter, and pasted text.
     */
    private var maxQueryLength = MAX_SEARCH_LIMIT

    init {
        inflate(context, R.layout.view_editor_search, this)

        context.obtainStyledAttributes(
            attr,
            R.styleable.EditorSearchView
        ).apply {
            @DrawableRes val iconId = getResourceId(R.styleable.EditorSearchView_editor_search_icon, 0)
            // An icon id of 0 leaves no start drawable.
            editorSearchTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0)

            val hint = getString(R.styleable.EditorSearchView_editor_search_hint) ?: ""
            editorSearchTextView.hint = hint

            @DrawableRes val backgroundId = getResourceId(R.styleable.EditorSearchView_editor_search_background, 0)
            editorSearchTextView.setBackgroundResource(backgroundId)

            @ColorInt val backgroundTint = getColor(R.styleable.EditorSearchView_editor_search_background_tint, 0)
            editorSearchTextView.backgroundTintList = ColorStateList.valueOf(backgroundTint)

            val hintsColors = getColorStateList(R.styleable.EditorSearchView_editor_search_hint_color)
            editorSearchTextView.setHintTextColor(hintsColors)

            val cancelText = getString(R.styleable.EditorSearchView_editor_search_cancel_text) ?: ""
            editorSearchCancelButton.text = cancelText

            @StyleRes val textAppearance = getResourceId(R.styleable.EditorSearchView_editor_search_cancel_text_appearance, R.style.TextWhite17)
            editorSearchCancelButton.withTextAppearance(textAppearance)

            @DrawableRes val cursor = getResourceId(R.styleable.EditorSearchView_editor_search_cursor, 0)
            // Without a cursor attribute, the EditText keeps its default cursor drawable.
            if (cursor != 0) {
                setCursorDrawable(cursor)
            }

            maxQueryLength = getInteger(R.styleable.EditorSearchView_editor_search_max_query_length, MAX_SEARCH_LIMIT)
            // The length filter cuts any insertion that would push the text past maxQueryLength.
            editorSearchTextView.filters = arrayOf(InputFilter.LengthFilter(maxQueryLength))
        }.recycle()

        editorSearchTextView.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // A null or empty text hides the button, so it appears only while there is
                // something to clear.
                editorSearchCancelButton.isVisible = s?.isNotEmpty() == true
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // left blank on purpose
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // left blank on purpose
            }

        })

        editorSearchCancelButton.setOnClickListener {
            // Clearing triggers the watcher above, which hides this button again.
            setText("")
        }
    }

    private fun setCursorDrawable(@DrawableRes cursor: Int) {
        // API 29 and newer have a public setter. Older versions write the private TextView field
        // by reflection. Any failure there is logged and the default cursor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editorSearchTextView.setTextCursorDrawable(cursor)
        } else {
            // Hack
            try {
                val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                field[editorSearchTextView] = cursor
            } catch (e: Throwable) {
                Log.e("EditorSearchView", e.toString(), e)
            }
        }
    }

    /**
     * Listeners attached to this container are forwarded to the EditText, and the getter below
     * reads them back from it, so focus events come from the text field itself.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        editorSearchTextView.onFocusChangeListener = l
    }

    override fun getOnFocusChangeListener(): OnFocusChangeListener? {
        return editorSearchTextView.onFocusChangeListener
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        isFocusable = activated
        isFocusableInTouchMode = activated
        // TYPE_NULL turns off text input, so the keyboard does not edit the field while the view
        // is deactivated.
        editorSearchTextView.inputType = if (activated) InputType.TYPE_CLASS_TEXT else InputType.TYPE_NULL
    }

    fun setHint(hint: String) {
        editorSearchTextView.hint = hint
    }

    fun setOnDoneActionListener(listener: () -> Boolean) {
        // For IME_ACTION_DONE, the caller's return value decides whether the action is consumed.
        // Every other action returns true.
        editorSearchTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                listener()
            } else {
                true
            }
        }
    }

    fun setText(text: String) {
        editorSearchTextView.setText(text)
        // The cursor is placed after the last character of the new text.
        editorSearchTextView.setSelection(text.length)
    }

    fun getText(): String = editorSearchTextView.text?.toString().orEmpty()

    public override fun onCreateContextMenu(menu: ContextMenu?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is used, coerced to text whatever its original type.
        val pasteText = clipboard
            .primaryClip
            ?.getItemAt(0)
            ?.coerceToText(context)
        // The paste item is added only when the clipboard yields non-empty text.
        if ((pasteText?.length ?: 0) > 0) {
            menu?.add(
                0,
                R.id.menuItemPaste,
                0,
                context.getString(R.string.menu_item_paste)
            )?.setOnMenuItemClickListener {
                val pasteString = pasteText.toString()
                // With the default limit of 50, a 70-character clip is cut to its first 50
                // characters, indexes 0 to 49, before setText.
                if (pasteString.length > maxQueryLength) {
                    setText(pasteString.substring(0 until maxQueryLength))
                } else {
                    setText(pasteString)
                }
                true
            }
        }
    }

    fun setTextListener(delay: Long, listener: (String) -> Unit) {
        // The delay is handed to setDelayedTextListener, which decides when each string reaches
        // the listener.
        editorSearchTextView.setDelayedTextListener(delay) { listener(it) }
    }
}

private val View.editorSearchTextView: EditText
    get() = findViewById(R.id.editorSearchTextView)

private val View.editorSearchCancelButton: TextView
    get() = findViewById(R.id.editorSearchCancelButton)
