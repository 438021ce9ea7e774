/*
 * Hosts the text editor for a text-over-video effect: it restores an earlier effect's appearance,
 * lets the user edit it, then renders the text to a bitmap for the editor. onAttach finds the
 * callback handler, and onViewCreated applies the length limit, starts font loading and restores
 * saved fields. The font observer then picks a typeface once the list is submitted. processText
 * turns the current state into appearance params. It then removes, updates or adds an effect
 * through the handler, with previousEffect deciding which.
 */
package com.fenriro.sdk.veui.ui.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.text.InputFilter
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.widget.EditText

import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.utils.multipleTextAsBitmap
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams
import com.fenriro.sdk.veui.ui.OnTextEffectChangeHandler
import com.fenriro.sdk.veui.ui.TextOnVideoAlignment
import com.fenriro.sdk.veui.ui.editor.EditorViewModel
import com.fenriro.sdk.veui.ui.widget.AutoSizeEditText
import com.fenriro.sdk.veui.ui.widget.EditorTextActionsView

import androidx.core.content.ContextCompat

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TextOnVideoFragment : AbstractTextFragment() {

    private val editorViewModel: EditorViewModel by sharedViewModel()

    override val supportsAppearanceParams: Boolean
        get() = true

    /**
     * Null means processText adds a new effect; otherwise it updates or removes this one. It is
     * read in onViewCreated and when fonts arrive, so it must be set before the view is created
     * for its values to be restored.
     */
    var previousEffect: ObjectEffect.TextEffect? = null

    /**
     * Set in onAttach and cleared in onDetach; every callback uses a safe call, so events are
     * dropped while it is null.
     */
    private var textChangeHandler: OnTextEffectChangeHandler? = null

    @Suppress("RedundantVisibilityModifier")
    public override fun onDone() {
        closeTextFragment()
        textChangeHandler?.onTextEditorDone()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner here works because the view already exists at this
        // point in the fragment lifecycle.
        observeData()
    }

    @Suppress("DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes priority over the host context; if neither implements the
        // handler, it stays null and the failure is only logged.
        textChangeHandler = when {
            parentFragment is OnTextEffectChangeHandler -> parentFragment as OnTextEffectChangeHandler
            getContext() is OnTextEffectChangeHandler -> getContext() as OnTextEffectChangeHandler
            getContext() == null -> {
                Log.wtf(
                    javaClass.simpleName,
                    "Fragment not attached to host"
                )
                null
            }
            else -> {
                Log.wtf(
                    javaClass.simpleName,
                    "Can not get OnTextEffectChangeHandler callback"
                )
                null
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        textChangeHandler = null
    }

    private fun initTextParams() {
        // Runs only for an existing effect that has appearance params, and puts the cursor after
        // the restored text.
        previousEffect?.appearanceParams?.let {
            requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).apply {
                setText(it.text)
                setSelection(it.text.length)
            }
            requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).run {
                currentTextAlignment = TextOnVideoAlignment.findByIndex(it.alignmentType)
            }
            currentForegroundTextColorRes = it.foregroundColorRes
            currentBackgroundTextColorRes = it.backgroundColorRes
            requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).isTextFillBackground =
                it.isTextFillBackground
        }
    }

    private fun initView() {
        val maxLength = editorViewModel.editorConfig.textOnVideoMaxSymbols
        // -1 means the text length is not limited
        if (maxLength != -1) {
            requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).apply {
                // Appends to the existing filters rather than replacing them, so any filters
                // already on the field keep working.
                filters += InputFilter.LengthFilter(maxLength)
            }
        }
    }

    private fun observeData() {
        editorViewModel.textFontsData.nonNull().observe(viewLifecycleOwner) { fonts ->
            typefaceAdapter.submitList(fonts) {
                if (fonts.isNotEmpty()) {
                    // The saved typeface index is clamped into the list range, so index 7 with 5
                    // fonts selects index 4; without a previous effect, index 0 is used. It runs
                    // in the submit callback, so the adapter already holds the new list.
                    applySelectedTypeface(
                        fonts[previousEffect?.appearanceParams?.typefaceIndex?.coerceIn(
                            0 until fonts.size
                        ) ?: 0]
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        editorViewModel.loadTextFonts()
        initTextParams()
        invalidateState()
    }

    override fun processText() {
        val effect = previousEffect

        val newTextAppearanceParams = createNewTextAppearanceParams()

        // Clearing the text deletes an edited effect; for a new effect, nothing is reported.
        if (newTextAppearanceParams.text.isEmpty()) {
            if (effect != null) {
                textChangeHandler?.onTextEditorEffectRemoved(effect)
            }
            return
        }

        // Text size, padding and radius are multiplied by TEXT_BITMAP_SCALE_FACTOR, so the bitmap
        // is drawn at four times the sizes shown in the EditText.
        val resultBitmap = getResultBitmap(
            view = requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText),
            textSize = requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).textSize * TEXT_BITMAP_SCALE_FACTOR,
            textBackgroundPadding = textBackgroundPadding * TEXT_BITMAP_SCALE_FACTOR,
            textBackgroundRadius = requireView().findViewById<AutoSizeEditText>(
                    R.id.editorTextInputText
                ).textBackgroundRadius * TEXT_BITMAP_SCALE_FACTOR
        )

        if (effect != null) {
            val oldTextParams = effect.coordinatesParams
            val texWidth = resultBitmap.width.toFloat()
            val texHeight = resultBitmap.height.toFloat()
            // Keeps the effect's midpoint fixed while its size changes to the new bitmap's size.
            // With x 100 and width 200 (midpoint 200), a new width of 300 gives x = 100 - (300 -
            // 200) / 2 = 50, and the midpoint is still 200; y is adjusted the same way.
            val newParams = effect.copy(
                coordinatesParams = ObjectEffectCoordinatesParams(
                    x = oldTextParams.x - (texWidth - oldTextParams.width) / 2,
                    y = oldTextParams.y - (texHeight - oldTextParams.height) / 2,
                    width = texWidth,
                    height = texHeight,
                    scale = oldTextParams.scale,
                    rotation = oldTextParams.rotation
                ),
                appearanceParams = newTextAppearanceParams,
                bitmap = resultBitmap
            )
            textChangeHandler?.onTextEditorEffectChanged(newParams)
        } else {
            textChangeHandler?.onTextEditorEffectAdded(
                resultBitmap,
                newTextAppearanceParams,
                0.25f
            )
        }
    }

    private fun createNewTextAppearanceParams(): TextOnVideoAppearanceParams {
        return TextOnVideoAppearanceParams(
            text = text,
            alignmentType = requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).currentTextAlignment.index,
            foregroundColorRes = currentForegroundTextColorRes,
            backgroundColorRes = currentBackgroundTextColorRes,
            typefaceIndex = typefaceAdapter.checkedTypefaceIndex,
            isTextFillBackground = requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).isTextFillBackground
        )
    }

    private fun getResultBitmap(
        view: EditText,
        textSize: Float,
        textBackgroundPadding: Float,
        textBackgroundRadius: Float,
    ): Bitmap {
        // Lines follow the EditText layout's visual lines, so soft-wrapped text becomes separate
        // entries matching what the user saw. For example, "ab" followed by a newline and "cd"
        // yields "ab" and "cd" once the newline is stripped.
        val textLines = mutableListOf<String>()

        (0 until view.lineCount).forEach { index ->
            val start = view.layout.getLineStart(index)
            val end = view.layout.getLineEnd(index)

            // A null text yields no entry, so the list can hold fewer lines than lineCount.
            view.text?.subSequence(start, end)?.toString().also {
                if (it != null) {
                    textLines.add(
                        it.replace(
                            "\n",
                            ""
                        )
                    )
                }
            }
        }

        return multipleTextAsBitmap(
            text = textLines,
            textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                this.textSize = textSize
                // Colour and typeface are read from the input field, so the bitmap matches the
                // field's current styling, not the saved params.
                this.color = requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).currentTextColor
                this.typeface = requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).typeface
            },
            backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                .apply {
                    // The resource id is turned into a colour int with the fragment's context,
                    // which requires the fragment to be attached.
                    this.color = ContextCompat.getColor(
                        requireContext(),
                        currentBackgroundTextColorRes
                    )
                },
            isTextFillBackground = requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).isTextFillBackground,
            gravity = requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).currentTextAlignment.value,
            padding = textBackgroundPadding,
            radius = textBackgroundRadius
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): TextOnVideoFragment =
            TextOnVideoFragment()

        /**
         * Multiplier for on-screen text metrics when rendering the effect bitmap.
         */
        private const val TEXT_BITMAP_SCALE_FACTOR = 4f

        const val TAG = "TextOnVideoFragment"
    }
}
