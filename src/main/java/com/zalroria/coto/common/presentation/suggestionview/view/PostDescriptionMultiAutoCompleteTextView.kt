/*
 * Provides a text input for post descriptions that offers suggestions after '#' and '@' and tracks
 * hashtags, mentions and web links. Almost every property and setter forwards to an
 * AutoCompleteViewHelper created in init. That helper holds the enabled-feature bits, colors, tag
 * maps, listeners and length limit. The enable setters flip bits in the helper and reapply spans.
 * They also keep the symbol set read by the nested tokenizer in step, so suggestion tokens start
 * only after enabled symbols.
 */
package com.zalroria.coto.common.presentation.suggestionview.view

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.MultiAutoCompleteTextView
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.TagValidationError
import app.expandable.SuggestionItemClickListener
import app.expandable.SuggestionTextWatcher
import expandable.SuggestionTouchListener
import description.autocomplete.AutoCompleteViewHelper
import description.autocomplete.MultiAutoCompleteHost
import ly.img.android.R
import pf.AutoPopulateSpinnerAdapter
import androidx.core.util.PatternsCompat

class PostDescriptionMultiAutoCompleteTextView constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatMultiAutoCompleteTextView(context, attrs, R.attr.autoCompleteTextViewStyle), MultiAutoCompleteHost  {

    var mentionAdapter: AutoPopulateSpinnerAdapter? = null
    var hashtagAdapter: AutoPopulateSpinnerAdapter? = null

    /**
     * Assigned once in init. Every member that delegates to it falls back to null, false or no
     * action when it is absent.
     */
    val helper: AutoCompleteViewHelper?
    private val tokenSymbols = mutableSetOf<Char>()

    /**
     * The helper must be created before the enabled flags are read, because isHashtagEnabled and
     * isMentionEnabled go through it and return false while it is null. The tokenizer is then
     * built from the symbols that are switched on.
     */
    init {
        val elementWatcher = SuggestionTextWatcher(this)
        onItemClickListener = SuggestionItemClickListener(this)
        val pattern = AutoCompleteViewHelper.INVALID_TAG_CHAR_PATTERN
        helper = AutoCompleteViewHelper(this, attrs, true)
        addTextChangedListener(elementWatcher)
        if (isHashtagEnabled) {
            tokenSymbols.add('#')
        }
        if (isMentionEnabled) {
            tokenSymbols.add('@')
        }
        setTokenizer(SymbolTokenizer(tokenSymbols))
        setOnTouchListener(SuggestionTouchListener())
    }


    val isMentionEnabled: Boolean
        get() = helper?.isMentionEnabled() ?: false

    val isHashtagEnabled: Boolean
        get() = helper?.isHashtagEnabled() ?: false


    override fun getDescriptionRequestData(): AutoCompleteRequestModel? =
        helper?.getDescriptionRequestData()


    /**
     * Gives an Int view of the color state list. The getter returns the list's default color, any
     * Int set becomes a one-color list, and null clears it. hyperlinkColor and mentionColor work
     * the same way.
     */
    var hashtagColor: Int?
        get() = hashtagColorStateList?.defaultColor
        set(value) {
            hashtagColorStateList = if (value != null) ColorStateList.valueOf(value) else null
        }

    override var hashtagColorStateList: ColorStateList?
        get() = helper?.hashtagColors
        set(valueColorStateList) {
            helper?.hashtagColors = valueColorStateList
        }

    val hashtagHashMap: LinkedHashMap<String, String>?
        get() = helper?.getHashtags()

    var hyperlinkColor: Int?
        get() = hyperlinkColorStateList?.defaultColor
        set(value) {
            hyperlinkColorStateList = if (value != null) ColorStateList.valueOf(value) else null
        }

    override var hyperlinkColorStateList: ColorStateList?
        get() = helper?.linkColors
        set(valueColorStateList) {
            helper?.linkColors = valueColorStateList
        }

    // Collects every web URL found in the text
    val hyperlinks: List<String>?
        get() = helper?.let { helper ->
            val text = helper.view.text
            // Returns null when the helper is absent and an empty list when nothing matches.
            // Otherwise each whole WEB_URL match is added in text order.
            val links = ArrayList<String>()
            val matcher = PatternsCompat.WEB_URL.matcher(text)
            while (matcher.find()) {
                val link = matcher.group(0)
                if (link != null) {
                    links.add(link)
                }
            }
            links
        }

    var mentionColor: Int?
        get() = mentionColorStateList?.defaultColor
        set(value) {
            mentionColorStateList = if (value != null) ColorStateList.valueOf(value) else null
        }

    override var mentionColorStateList: ColorStateList?
        get() = helper?.mentionColors
        set(valueColorStateList) {
            helper?.mentionColors = valueColorStateList
        }

    val mentionHashMap: LinkedHashMap<String, String>?
        get() = helper?.mentions

    var setMaxCharLimit: Int
        get() {
            // With no helper, no limit is known, so Int.MAX_VALUE is reported.
            val maxLimit = helper?.maxTextLength ?: Int.MAX_VALUE
            return  maxLimit
        }
        set(value) {
            helper?.apply {
                // The previous LengthFilter is replaced, so only the latest limit applies.
                view.filters = view.filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray().plus(InputFilter.LengthFilter(value))
                // The getter reads back this stored limit.
                maxTextLength = value
            }
        }


    fun setHashtagEditing(isEditing: Boolean) {
        helper?.inHashtag = isEditing
    }


    // Bit 1 of the enabled features marks hashtags
    fun setHashtagEnabled(enabled: Boolean) {
        // The bit changes and spans are reapplied only when the requested state differs from the
        // current one. For example, enabledFeatures 6 with enabled true becomes 7, and false on 7
        // gives 6.
        helper?.let { helper ->
            val hashtagEnabled = helper.isHashtagEnabled()
            if (enabled != hashtagEnabled) {
                helper.enabledFeatures =
                    if (enabled) helper.enabledFeatures or 1 else helper.enabledFeatures and 1.inv()
                helper.applySpans()
            }
        }
        // The symbols follow the resulting flag rather than the argument, so with no helper '#' is
        // removed. The tokenizer is rebuilt around the same mutable set.
        if (isHashtagEnabled) tokenSymbols.add('#') else tokenSymbols.remove('#')
        setTokenizer(SymbolTokenizer(tokenSymbols))
    }


    fun setHashtagHashmap(hashtagHashmap: LinkedHashMap<String, String>) {
        helper?.hashtags = hashtagHashmap
    }


    fun setHashtagTextChangedListener(
        y: ((MultiAutoCompleteHost, String, TagValidationError) -> Unit)?
    ) {
        helper?.onHashtagQuery = y
    }


    // Bit 4 of the enabled features marks hyperlinks
    fun setHyperlinkEnabled(enabled: Boolean) {
        helper?.let { helper ->
            val features = helper.enabledFeatures
            // OR-ing in 4 leaves the value unchanged only if the bit is already set. Features 5
            // gives 5, so the feature counts as enabled; features 3 gives 7, so it does not.
            val withHyperlink = features or 4
            val hyperlinkEnabled = withHyperlink == features
            if (enabled != hyperlinkEnabled) {
                helper.enabledFeatures = if (!enabled) features and 4.inv() else withHyperlink
                helper.applySpans()
            }
        }
    }


    fun setMentionEditing(isEditing: Boolean) {
        helper?.inMention = isEditing
    }


    // Bit 2 of the enabled features marks mentions
    fun setMentionEnabled(enable: Boolean) {
        helper?.let { helper ->
            val mentionEnabled = helper.isMentionEnabled()
            if (enable != mentionEnabled) {
                helper.enabledFeatures =
                    if (enable) helper.enabledFeatures or 2 else helper.enabledFeatures and 2.inv()
                helper.applySpans()
            }
        }
        // As with hashtags, '@' follows the helper's flag after the change, and a new tokenizer
        // wraps the shared set.
        if (isMentionEnabled) tokenSymbols.add('@') else tokenSymbols.remove('@')
        setTokenizer(SymbolTokenizer(tokenSymbols))
    }


    fun setMentionHashmap(mentionHashmap: LinkedHashMap<String, String>) {
        helper?.mentions = mentionHashmap
    }


    fun setMentionTextChangedListener(
        value: ((MultiAutoCompleteHost, String) ->  Unit)?
    ) {
        helper?.onMentionQuery = value
    }


    fun setOnHashtagClickListener(value: MultiAutoCompleteHost.SpanClickListener?) {
        // The movement method is updated for the new listener before the listener is stored and
        // spans are reapplied. The hyperlink and mention setters use the same order.
        helper?.apply {
            updateMovementMethod(value)
            hashtagClickListener = value
            applySpans()
        }
    }


    fun setOnHyperlinkClickListener(value: MultiAutoCompleteHost.SpanClickListener?) {
        helper?.apply {
            updateMovementMethod(value)
            linkClickListener = value
            applySpans()
        }
    }


    fun setOnMentionClickListener(value: MultiAutoCompleteHost.SpanClickListener?) {
        helper?.apply {
            updateMovementMethod(value)
            mentionClickListener = value
            applySpans()
        }
    }


    fun setTextChangedListener(
        x: ((MultiAutoCompleteHost, TagValidationError) -> Unit )?
    ) {
        helper?.onErrorChanged = x
    }




    /**
     * Splits the text into tokens that begin right after any symbol in the given set. The set is
     * read on every call, so later changes to it take effect.
     */
    class SymbolTokenizer(private val symbols: Set<Char>) : MultiAutoCompleteTextView.Tokenizer {

        override fun findTokenStart(text: CharSequence, cursor: Int): Int {
            // Walks back until the preceding character is a symbol or the start of the text is
            // reached. For "hi #ab" with cursor 6 it stops at 4, just after '#'. Leading spaces
            // are then skipped, but never past the cursor.
            var start = cursor
            while (start > 0) {
                if (symbols.contains(text[start - 1])) {
                    break
                }
                start--
            }
            while (start < cursor && text[start] == ' ') {
                start++
            }
            return start
        }

        override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
            // Scans forward and stops at the next symbol. If there is none, the token runs to the
            // end of the text.
            val length = text.length
            var cursor = cursor
            while (cursor < length) {
                val character = text[cursor]
                if (symbols.contains(character)) {
                    return cursor
                }
                cursor++
            }
            return length
        }

        override fun terminateToken(text: CharSequence): CharSequence {
            var i = text.length
            while (i > 0 && text[i - 1] == ' ') {
                i--
            }
            return if (i > 0 && text[i - 1] == ' ') {
                text
            } else {
                "$text "
            }
        }
    }

    companion object{
        const val DEFAULT_VALUE  =0
    }


}
