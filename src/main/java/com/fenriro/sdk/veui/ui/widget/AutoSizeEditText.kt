/*
 * Keeps typed text within a fixed height by choosing among configured text sizes, each mapped to
 * the number of lines that fit maxTextHeight. In init, sizes from the integer array are converted
 * from sp to pixels and given placeholder line counts, which are replaced through
 * calculateMaxLines when maxTextHeight or the typeface is set. Every user edit passes through a
 * TextWatcher that remembers the previous text and calls recalculateText. That method either picks
 * a new size with findBestSize and StaticLayout measurements, or restores the previous text when
 * the smallest configured size holds too many lines. The ignoreChanging flag stops that restore
 * from being handled as a new edit.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.Editable
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import com.fenriro.sdk.core.ext.disablePasteItem
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ext.layoutAlignment
import com.fenriro.sdk.veui.ext.setTextSizePx
import java.util.SortedMap
import kotlin.math.roundToInt

/**
 * EditText that adjusts its text size so that the text fits into [maxTextHeight].
 * The available text sizes are configured with the attribute [R.styleable.AutoSizeEditText_text_size_range],
 * which should reference an integer array of text sizes in sp.
 */
class AutoSizeEditText @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attr, defStyleAttr) {

    /**
     * Keys are text sizes in pixels, in ascending order. Values are the lines that fit
     * maxTextHeight at that size, or -1 until a height is known.
     */
    private var textSizeToAvailableLines = sortedMapOf<Float, Int>()
    var onTextSizeChanged: () -> Unit = {}
    var onKeyboardClose: () -> Unit = {}

    /**
     * A value equal to the current one or to -1 is ignored, so line counts are rebuilt only for a
     * real new height.
     */
    var maxTextHeight: Int = HEIGHT_NOT_DEFINED
        set(value) {
            if (field == value || value == HEIGHT_NOT_DEFINED) return
            field = value
            textSizeToAvailableLines = calculateLinesForTextSizes(value)
            recalculateText()
        }

    companion object {
        private const val HEIGHT_NOT_DEFINED = -1
        private const val SMALLEST_SIZE_TEXT_FONT = 0.1f
        private const val TEXT_FONT_STEP_FOR_SMALL_SIZE = 0.05f
    }

    /**
     * Set just before previousText is restored so the resulting onTextChanged skips recalculation;
     * that same callback resets it.
     */
    private var ignoreChanging = false
    private val transformationPaint = TextPaint()
    /**
     * The text as it was before the latest user edit, restored when that edit overflows at the
     * smallest size.
     */
    private var previousText: String = ""

    init {
        val a = context.obtainStyledAttributes(attr, R.styleable.AutoSizeEditText)
        val textSizesResId = a.getResourceId(
            R.styleable.AutoSizeEditText_text_size_range,
            HEIGHT_NOT_DEFINED
        )
        // If the array resource cannot be found, a warning is logged and the map starts empty,
        // which makes recalculateText and resizeText return early.
        textSizeToAvailableLines = try {
            a.resources.getIntArray(textSizesResId)
                .map { sp ->
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), a.resources.displayMetrics
                    ) to HEIGHT_NOT_DEFINED
                }
                .toMap()
                .toSortedMap()
        } catch (exception: Resources.NotFoundException) {
            Log.w("AutoSizeText", exception)
            sortedMapOf()
        }
        a.recycle()

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            // Takes a snapshot of the text before each user edit.
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                if (!ignoreChanging) {
                    previousText = text.toString()
                }
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (!ignoreChanging) {
                    recalculateText()
                }
                ignoreChanging = false
            }
        })
        disablePasteItem()
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Releasing Back while the keyboard is up is consumed here and reported through
        // onKeyboardClose instead of getting the default handling.
        return if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onKeyboardClose.invoke()
            true
        } else {
            super.onKeyPreIme(keyCode, event)
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        // Listeners are notified after each size change made through setTextSize.
        onTextSizeChanged()
    }

    /**
     * A new typeface changes glyph metrics, so the line counts for each size are recomputed
     * whenever a height is known.
     */
    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        // Also called from the superclass constructor, before the fields are initialized
        maxTextHeight.takeIf { textSizeToAvailableLines != null && maxTextHeight != HEIGHT_NOT_DEFINED }
            ?.let {
                textSizeToAvailableLines = calculateLinesForTextSizes(it)
                recalculateText()
            }
    }

    /**
     * Resizes whenever the current size is not the smallest configured one. At the smallest size,
     * fewer lines than allowed tries a resize because the text may fit a larger size again, more
     * lines undoes the last edit, and an equal count keeps it. For example, if the smallest size
     * allows 3 lines and an edit makes 4, the edit is reverted.
     */
    private fun recalculateText() {
        val text = text ?: return
        if (textSizeToAvailableLines == null || textSizeToAvailableLines.isEmpty()) return
        when {
            textSize == textSizeToAvailableLines.firstKey() -> {
                when {
                    textSizeToAvailableLines.containsKey(textSize) &&
                            lineCount < (textSizeToAvailableLines[textSize] ?: 0) -> {
                        resizeText(text)
                    }
                    textSizeToAvailableLines.containsKey(textSize) &&
                            lineCount > (textSizeToAvailableLines[textSize] ?: 0) -> {
                        deleteLastChanges()
                    }
                    else -> return
                }
            }
            else -> resizeText(text)
        }
    }

    /**
     * Restores previousText and moves the cursor one character back from where the edit left it;
     * ignoreChanging keeps the restore from re-entering recalculateText.
     */
    private fun deleteLastChanges() {
        val selection = selectionEnd
        ignoreChanging = true
        setText(previousText)
        setSelection(selection - 1)
    }

    private fun resizeText(textToResize: CharSequence) {
        // Without a known height or any configured sizes, there is nothing to fit against.
        if (maxTextHeight == HEIGHT_NOT_DEFINED || textSizeToAvailableLines.isEmpty()) {
            return
        }
        val bestSize = findBestSize(textToResize)
        if (bestSize != null) {
            setTextSizePx(bestSize)
        } else {
            setTextSizePx(textSizeToAvailableLines.firstKey()).also {
                post { recalculateText() }
            }
        }
    }

    /**
     * Tries configured sizes from largest to smallest and returns the first whose measured line
     * count fits its allowed lines. If none fits, it steps down from the largest size by 0.05 px
     * until the text needs fewer lines than fit at that size, stopping at 0.1. For example, with
     * sizes 40 and 60 px allowing 2 and 1 lines, text that wraps to 2 lines at both sizes gives
     * 40.
     */
    private fun findBestSize(text: CharSequence):
            Float? {
        for ((textSize, lineCount) in textSizeToAvailableLines.entries.reversed()) {
            if (calculateLineCount(text, textSize) <= lineCount) {
                return textSize
            }
        }
        var size = textSizeToAvailableLines.lastKey()
        while (size >= SMALLEST_SIZE_TEXT_FONT) {
            if (calculateLineCount(text, size) < calculateMaxLines(maxTextHeight, size)) {
                return size
            }
            size -= TEXT_FONT_STEP_FOR_SMALL_SIZE
        }
        return SMALLEST_SIZE_TEXT_FONT
    }

    /**
     * Lays the text out with the view's current paint, spacing, alignment, breaking, hyphenation
     * and ellipsize settings but a trial size, so the count matches what the view would show.
     */
    private fun calculateLineCount(text: CharSequence, suggestedTextSize: Float): Int {
        transformationPaint.set(paint)
        transformationPaint.textSize = suggestedTextSize

        // Padding is subtracted only when the view spans the full display width; otherwise the
        // whole view width is used.
        val availableTextWidth =
            if (width == resources.displayMetrics.widthPixels) width - paddingStart - paddingEnd
            else width
        val staticLayout = StaticLayout.Builder
            .obtain(text, 0, text.length, transformationPaint, availableTextWidth)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setAlignment(layoutAlignment)
            .setBreakStrategy(breakStrategy)
            .setHyphenationFrequency(hyphenationFrequency)
            .setIncludePad(includeFontPadding)
            .setEllipsize(ellipsize)
            .build()
        return staticLayout.lineCount
    }

    /**
     * Deletes every line beyond the count allowed at the smallest size. The cut runs from the
     * start of the first extra line, or the newline just before it, to the end of the text's last
     * line.
     */
    private fun deleteExtraLines() {
        val text = text ?: return
        val lines = textSizeToAvailableLines.getValue(textSizeToAvailableLines.firstKey())
        val maxLines = lineCount - 1
        val startIndex = layout.getLineStart(lines)
        text.delete(
            if (text.getOrNull(startIndex - 1) == '\n') startIndex - 1 else startIndex,
            layout.getLineEnd(maxLines)
        )
    }

    /**
     * Keeps the same size keys and replaces each value with the number of lines that fit
     * availableHeight.
     */
    private fun calculateLinesForTextSizes(availableHeight: Int): SortedMap<Float, Int> {
        return textSizeToAvailableLines.mapValues { calculateMaxLines(availableHeight, it.key) }.toSortedMap()
    }

    /**
     * Divides the height by one line's height, which is the font's recommended line spacing in
     * pixels times the multiplier plus the extra spacing, and rounds to the nearest whole number.
     * For example, a height of 300 with spacing 48, multiplier 1 and extra 0 gives 6.25, so 6
     * lines.
     */
    private fun calculateMaxLines(availableHeight: Int, textSize: Float): Int {
        transformationPaint.set(paint)
        transformationPaint.textSize = textSize

        return (availableHeight.toDouble() / (
                (transformationPaint.getFontMetricsInt(transformationPaint.fontMetricsInt) * lineSpacingMultiplier) +
                        lineSpacingExtra
                )).roundToInt()
    }
}
