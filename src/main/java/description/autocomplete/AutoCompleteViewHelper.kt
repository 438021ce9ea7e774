/*
 * Keeps a TextView's text styled with hashtag, mention and web-link spans, and turns that text
 * into a request model with embed positions. The constructor reads the enabled features from style
 * attributes. When removeSpansOnUpdate is set, it also installs a text watcher and an input
 * filter. On each edit the watcher works out whether the edit sits in a hashtag or mention, prunes
 * stale map entries, reapplies spans and raises the query and error callbacks. addEntry stores a
 * chosen suggestion in whichever map the latest edit selected. The supplier classes build span
 * objects from the helper's listeners and colors at the moment each span is made.
 */
package description.autocomplete

import app.bridge.flow.AutoCompleteStyleable
import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.EmbedItem
import app.autocomplete.EmbedType2
import app.autocomplete.TagValidationError

import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.core.util.PatternsCompat
import androidx.core.util.Supplier

import timber.log.Timber

import world.eve.coto.R

import java.util.regex.Pattern

/**
 * removeSpansOnUpdate switches between two modes. In editable mode the watcher and filter are
 * installed and spans are cleared and rebuilt on each pass. In display mode existing spans stay,
 * and mentions are found by regex while the mention map is empty.
 */
class AutoCompleteViewHelper(
    val view: TextView,
    attrs: AttributeSet?,
    private val removeSpansOnUpdate: Boolean
) : MultiAutoCompleteHost {
    /**
     * Receives the word after '@' while inMention holds and the query contains no word followed by
     * whitespace.
     */
    var onMentionQuery: ((view: MultiAutoCompleteHost, query: String) -> Unit)? = null
    var hashtagClickListener: MultiAutoCompleteHost.SpanClickListener? = null
    var mentionClickListener: MultiAutoCompleteHost.SpanClickListener? = null
    var linkClickListener: MultiAutoCompleteHost.SpanClickListener? = null

    /**
     * Receives validateTagCount() after each watcher pass and each addEntry, and earlier on an
     * empty text.
     */
    var onErrorChanged: ((view: MultiAutoCompleteHost, error: TagValidationError) -> Unit)? =
        null

    /**
     * Hashtag counterpart of onMentionQuery; it also receives the current tag-count result.
     */
    var onHashtagQuery: ((
        view: MultiAutoCompleteHost,
        query: String,
        error: TagValidationError
    ) -> Unit)? = null
    var maxTextLength = 2000
    /**
     * Recomputed on every text change; addEntry and the input filter read these flags, so they
     * reflect only the latest edit.
     */
    var inMention = false
    var inHashtag = false
    /**
     * Key is the mention without '@'. The value is an id, optionally followed by ' $ community',
     * which getDescriptionRequestData reads as the embed type.
     */
    var mentions = LinkedHashMap<String, String>()
    @JvmField
    var hashtags = LinkedHashMap<String, String>()
    /**
     * Captured in init before anything changes it, so updateMovementMethod can restore it.
     */
    private val defaultMovementMethod: MovementMethod?
    var hashtagColors: ColorStateList? = null
    var mentionColors: ColorStateList? = null
    var linkColors: ColorStateList? = null

    // Feature flags: 1 = hashtags, 2 = mentions, 4 = web links
    var enabledFeatures: Int = 0

    /**
     * Span that reports its covered text to a listener. underline true marks link spans; false
     * marks hashtag and mention spans, whose first character is stripped. setText must follow
     * setSpan, otherwise clicks pass nothing.
     */
    internal class ClickableSpanWithListener(
        val listener: MultiAutoCompleteHost.SpanClickListener?,
        colors: ColorStateList?,
        val underline: Boolean
    ) : ClickableSpan() {
        private var text: CharSequence? = null
        private var color: Int? = null

        init {
            color = colors?.defaultColor
        }

        override fun onClick(widget: View) {

            // The clicked widget itself must implement MultiAutoCompleteHost, otherwise check
            // throws IllegalStateException.
            val host = widget as? MultiAutoCompleteHost

            check(host != null) { "Clicked widget is not an instance of PostDescriptionMultiAutoCompleteViewHelper." }

            // Hashtags and mentions are passed without their leading '#' or '@'
            val current = text
            // For stored text '#cats' the listener gets 'cats'; a link span passes its whole text.
            val textToPass =
                if (!underline) current?.subSequence(1, current.length) else current

            if (textToPass != null) {
                listener?.onClick(host, textToPass)
            }
        }

        /**
         * Paints with the default color captured at construction, so a new color reaches the text
         * only through new spans, which the color setters create via applySpans.
         */
        override fun updateDrawState(ds: TextPaint) {
            color?.let(ds::setColor)

            ds.isUnderlineText = underline
        }

        fun setText(charSequence: CharSequence) {
            text = charSequence
        }
    }

    /**
     * URLSpan made from text.toString(), always underlined and painted in the default color of
     * colors when one is given.
     */
    internal class UrlSpanWithColor(text: CharSequence, colors: ColorStateList?) :
        URLSpan(text.toString()) {
        private var color: Int? = null

        init {
            color = colors?.defaultColor
        }

        override fun updateDrawState(ds: TextPaint) {
            color?.let(ds::setColor)
            ds.isUnderlineText = true
        }
    }

    /**
     * Counts tags from getHashtags(), which merges stored tags with those found in the text: 30
     * tags pass, 31 give TAGS_COUNT_EXCEEDED.
     */
    fun validateTagCount(): TagValidationError {
        return if (getHashtags().size > 30) TagValidationError.TAGS_COUNT_EXCEEDED else TagValidationError.NO_ERROR
    }

    /**
     * Any non-null model switches to LinkMovementMethod so clickable spans respond; null restores
     * the method saved in init. An existing LinkMovementMethod is left as is.
     */
    fun updateMovementMethod(requestModel: Any?) {
        if (requestModel == null) {
            view.movementMethod = defaultMovementMethod
        } else if (view.movementMethod !is LinkMovementMethod) {
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(charSequence: Editable) {
            Timber.d("afterTextChanged $charSequence")
        }

        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
            Timber.d("beforeTextChanged $charSequence")
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // On empty text, a tag-count error ends the pass before any span or query work.
            if (charSequence.isEmpty()) {
                val validationError = validateTagCount()
                onErrorChanged?.invoke(this@AutoCompleteViewHelper, validationError)
                if (validationError != TagValidationError.NO_ERROR) {
                    return
                }
            }
            // When start equals the length, the edit ends at the text end, so scanning begins one
            // character back. Each scan walks left until it meets either its marker or a character
            // outside its allowed set.
            var i = if (start == charSequence.length) start - 1 else start

            inHashtag = false
            while (i > -1) {
                // With text 'x #ab' and start at 'b', the scan passes 'b' and 'a', then reaches
                // '#' and sets inHashtag. A space between the word and '#' would stop it first.
                val invalidPattern1 = Pattern.compile("[^a-zA-Z0-9#_]")
                if (invalidPattern1.matcher(view.text[i].toString()).find())
                    break

                if (view.text[i] == '#') {
                    inHashtag = true
                    break
                }

                i--
            }

            i = if (start == charSequence.length) start - 1 else start

            inMention = false
            // Underscore is not allowed here, unlike the hashtag scan. So '@a_b' edited at 'b'
            // stops at '_' and leaves inMention false.
            while (i > -1) {
                val invalidPattern1 = Pattern.compile("[^a-zA-Z0-9@]")
                if (invalidPattern1.matcher(view.text[i].toString()).find())
                    break

                if (view.text[i] == '@') {
                    inMention = true
                    break
                }

                i--
            }

            if (inHashtag && view.text.isNotEmpty()) {
                // Iterates a copy so entries can be removed from hashtags inside the loop. A tag
                // stays only if '#key' appears anywhere in the text and the key is at most 140
                // characters.
                val hashtagsCopy = LinkedHashMap(hashtags).entries
                for (pair in
                hashtagsCopy) {
                    if (view.text.contains("#" + pair.key) && pair.key.length <= 140)
                        continue

                    hashtags.remove(pair.key)
                }
            }

            if (inMention && view.text.isNotEmpty()) {
                val mentionsCopy = LinkedHashMap(mentions).entries
                for (pair in
                mentionsCopy) {
                    // Empty keys are kept without checking the text.
                    if (pair.key.isEmpty()) {
                        continue
                    }

                    if (view.text.contains("@" + pair.key))
                        continue

                    mentions.remove(pair.key)
                }
            }

            applySpans()

            onErrorChanged?.invoke(this@AutoCompleteViewHelper, validateTagCount())

            if (!inHashtag && !inMention) return

            // Walk back to the character before the word being typed
            var period1 = if (start == charSequence.length) start - 1 else start
            // The loop stops at index 0 without testing it, so a word starting at the first
            // character yields a query from index 1.
            while (period1 >= 1 && Character.isLetterOrDigit(charSequence[period1])) {
                period1--
            }

            // The query runs from after the stopping character to the end of the inserted text.
            // For 'hi #ab' after typing 'b' (start 5, count 1), period1 stops at '#' (index 3), so
            // the query is 'ab'.
            val query =
                if (period1 + 1 > start + count) {
                    ""
                } else charSequence.subSequence(period1 + 1, start + count).toString()

            // Hashtag mode wins when both flags hold. A query containing a word followed by
            // whitespace, as after typing a space, suppresses both callbacks.
            when {
                !(onHashtagQuery == null ||
                    inHashtag.not() ||
                    Pattern.compile("(\\w+)\\s").matcher(query).find()) -> {

                    onHashtagQuery?.invoke(
                        this@AutoCompleteViewHelper,
                        query,
                        validateTagCount()
                    )
                }

                !(onMentionQuery == null ||
                    inMention.not() ||
                    Pattern.compile("(\\w+)\\s").matcher(query).find()) -> {

                    onMentionQuery?.invoke(this@AutoCompleteViewHelper, query)
                }
            }
        }
    }

    /**
     * Returns a new map with stored entries first, unchecked against the text. Tags found in the
     * text but not yet stored follow, each with an empty value and only if at most 140 characters.
     * '#foo~bar' yields 'foo~bar'.
     */
    fun getHashtags(): LinkedHashMap<String, String> {
        val regex = "#([\\w~]+)"
        val pattern = Pattern.compile(regex)
        val hashtags = ArrayList<String>()
        view.text.let { pattern.matcher(it) }.also { matcher ->
            while (matcher.find()) {
                matcher.group(1)?.let(hashtags::add)
            }
        }

        val hashtagsCopy = LinkedHashMap(this.hashtags).apply {
            hashtags.forEach {
                if (containsKey(it)) return@forEach

                if (it.length <= 140)
                    this[it] = ""
            }
        }

        return hashtagsCopy
    }

    private fun applyMentionSpans(text: Spannable) {
        if (!removeSpansOnUpdate && mentions.isEmpty()) {
            val regex = "@([\\w\\p{So} ~]+)"
            val pattern = Pattern.compile(regex)

            spanAll(
                text,
                true,
                pattern,
                MentionSpanSupplier(this)
            )
        } else {
            mentions.forEach { (mention, _) ->
                val txt = "@$mention"
                val i = text.indexOf(txt)
                if (i < 0)
                    return@forEach

                // The span covers '@' plus the key: '@ann' at index 4 spans 4 to 8.
                val end = i + mention.length + 1

                val span = when {
                    mentionClickListener != null ->
                        ClickableSpanWithListener(
                            mentionClickListener,
                            mentionColors,
                            false
                        )

                    mentionColors != null ->
                        ForegroundColorSpan(mentionColors!!.defaultColor)

                    else -> null
                }

                text.setSpan(span, i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                if (span is ClickableSpanWithListener)
                    span.setText(text.subSequence(i, end))
            }
        }
    }

    /**
     * Bit test: OR-ing a bit that is already set leaves the value unchanged. So 5 (bits 1 and 4)
     * means hashtags on and mentions off.
     */
    fun isHashtagEnabled(): Boolean =
        enabledFeatures.or(1) == enabledFeatures

    fun isMentionEnabled(): Boolean =
        enabledFeatures.or(2) == enabledFeatures

    /**
     * Mention mode takes precedence. With neither flag set nothing is stored, but spans and the
     * error callback still run.
     */
    fun addEntry(key: String, value: String) {
        when {
            inMention -> mentions[key] = value
            inHashtag -> hashtags[key] = value
        }
        applySpans()
        onErrorChanged?.invoke(this@AutoCompleteViewHelper, validateTagCount())
    }

    /**
     * Builds embed items for stored mentions and for all hashtags, then sorts them by position. It
     * then replaces each matched token in a copy of the text with U+FFFC and records where it sat.
     * The model carries the original text, the replaced text and these records.
     */
    override fun getDescriptionRequestData(): AutoCompleteRequestModel {
        var txt = view.text.toString()
        val characterStyles = ArrayList<EmbedItem>()
        val embedItems = ArrayList<EmbedItem>().apply {
            mentions.forEach {
                val data = it.value.split(" \$ ")
                val type =
                    if (data.size == 2 && data[1] == "community")
                        EmbedType2.COMMUNITY
                    else
                        EmbedType2.USER
                // Only the first occurrence of a mention counts; mentions absent from the text are
                // skipped.
                val ind = txt.indexOf("@" + it.key)
                if (ind < 0)
                    return@forEach
                add(EmbedItem(ind, type, data[0], it.key))
            }

            val hashtagsCopy = getHashtags()

            for ((key, value) in hashtagsCopy) {
                // Keys of 141 or more characters are skipped.
                if (key.length >= 141) {
                    continue
                }

                val ind = indexOfTag(txt, key)

                if (ind < 0)
                    continue

                add(EmbedItem(ind, EmbedType2.TAG, value, key))
            }
        }.sortedWith(StartIndexComparator())

        // Positions are searched again in the text as it shrinks. For 'a #x #y', '#x' at index 2
        // becomes U+FFFC, so '#y' is then found at index 4 rather than 5.
        embedItems.forEach {
            val placeholder = if (it.type == EmbedType2.TAG)
                "#" + it.title
            else
                "@" + it.title

            val start = if (it.type == EmbedType2.TAG)
                indexOfTag(txt, it.title)
            else
                txt.indexOf(placeholder)
            if (start < 0)
                return@forEach
            characterStyles.add(EmbedItem(start, it.type, it.id, it.title))

            // The match is replaced by position, so '#' and '@' need no escaping.
            txt = txt.replaceRange(start, start + placeholder.length, "\uFFFC")
        }

        return AutoCompleteRequestModel(view.text.toString(), txt, characterStyles)
    }

    /**
     * Matches the first '#key' not followed by a word character or '~', so key 'ca' does not match
     * inside '#cat'. Pattern.quote keeps the key's characters literal.
     */
    private fun indexOfTag(txt: String, key: String): Int {
        val matcher = Pattern.compile("#" + Pattern.quote(key) + "(?![\\w~])").matcher(txt)
        return if (matcher.find()) matcher.start() else -1
    }

    /**
     * In editable mode, clears every CharacterStyle span first, then adds hashtag, mention and
     * link spans for each enabled feature. An IndexOutOfBoundsException is logged and ends the
     * pass.
     */
    fun applySpans() {
        try {
            with(view.text) {
                if (this.isEmpty()) return

                // Requires the SPANNABLE buffer type set in init.
                if (this !is Spannable) throw IllegalStateException("Attached text is not a Spannable")

                if (removeSpansOnUpdate) {
                    val spans = this.getSpans(0, this.length, CharacterStyle::class.java)
                    for (span in spans) {
                        removeSpan(span)
                    }
                }

                if (isHashtagEnabled()) {
                    val regex = "#([\\w~]+)"
                    val pattern = Pattern.compile(regex)
                    spanAll(
                        this,
                        true,
                        pattern,
                        HashtagSpanSupplier(this@AutoCompleteViewHelper)
                    )
                }

                if (isMentionEnabled()) {
                    applyMentionSpans(this)
                }

                if (enabledFeatures.or(4) == enabledFeatures) {
                    spanAll(this, false, PatternsCompat.WEB_URL, LinkSpanSupplier(this@AutoCompleteViewHelper, this))
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            Timber.e("Exception $e")
        }
    }

    /**
     * Each color setter reapplies spans so the new color shows.
     */
    override var hashtagColorStateList: ColorStateList?
        get() = hashtagColors
        set(value) {
            hashtagColors = value
            applySpans()
        }

    override var mentionColorStateList: ColorStateList?
        get() = mentionColors
        set(value) {
            mentionColors = value
            applySpans()
        }

    override var hyperlinkColorStateList: ColorStateList?
        get() = linkColors
        set(value) {
            linkColors = value
            applySpans()
        }

    /**
     * The order of steps matters. The default movement method is saved before anything changes.
     * Default colors are set before the first applySpans. enabledFeatures is read from attributes,
     * where the default 7 enables all three features.
     */
    init {
        // While typing a hashtag, drop input that holds characters not allowed in a tag
        val inputFilter = InputFilter { source, _, _, _, _, _ ->
            return@InputFilter if (inHashtag && source != null && !source.isBlank() && !Pattern.compile(
                    "(\\w+)\\s"
                ).matcher(source.toString()).find() && INVALID_TAG_CHAR_PATTERN.matcher(source.toString()).find()
            ) {
                ""
            } else {
                // Returning null keeps the input; an empty string drops it. Input is dropped only
                // in hashtag mode, and only when it is non-blank, has no word followed by
                // whitespace, and holds a disallowed character. So '-' is dropped, but 'a '
                // passes.
                null
            }
        }

        defaultMovementMethod = view.movementMethod

        if (removeSpansOnUpdate) {
            view.addTextChangedListener(textWatcher)
            view.filters = arrayOf(inputFilter)
        }

        view.apply {
            setTextAppearance(R.style.AutocompleteTextStyle)
            setBackgroundResource(android.R.color.transparent)
            // Re-sets the current text as SPANNABLE so spans can be attached.
            setText(text, TextView.BufferType.SPANNABLE)
            hashtagColors = ColorStateList.valueOf(view.context.getColor(R.color.torple_80))
            mentionColors = ColorStateList.valueOf(view.context.getColor(R.color.torple_80))
            linkColors = ColorStateList.valueOf(view.context.getColor(R.color.torple_80))
        }

        view.context.obtainStyledAttributes(
            attrs,
            AutoCompleteStyleable.descriptionAttrs,
            R.attr.descriptionMultiAutoCompleteStyle,
            R.style.Widget_DescriptionMultiAutoComplete
        ).apply {
            // Reads index 0 of descriptionAttrs; an absent value gives 7.
            enabledFeatures = getInteger(
                0,
                7
            )
            recycle()
        }

        applySpans()
    }

    companion object {
        val INVALID_TAG_CHAR_PATTERN: Pattern = Pattern.compile("[^a-zA-Z0-9#_]")

        /**
         * Applies a fresh span from styleSupplier to every match. With to4xx true, matches longer
         * than 141 characters are skipped, so '#' plus 140 characters is the longest spanned tag.
         * With to4xx false, every match is spanned.
         */
        private fun spanAll(
            text: Spannable,
            to4xx: Boolean,
            pattern: Pattern,
            styleSupplier: Supplier<out Any?>
        ) {
            try {
                val matcher = pattern.matcher(text)
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()

                    if (to4xx && ((end - start) <= 141) || !to4xx) {
                        val span = styleSupplier.get()
                        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Clickable spans receive the matched text so onClick can pass it on.
                        if (span is ClickableSpanWithListener) {
                            span.setText(text.subSequence(start, end))
                        }
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
                Timber.e("Span All Exception : $e")
            }
        }
    }
}

/**
 * Orders EmbedItems by location, ascending; any other element type throws ClassCastException at
 * the cast.
 */
class StartIndexComparator<T> : Comparator<T> {
    override fun compare(c1: T, c2: T): Int {
        return (c1 as EmbedItem).location.compareTo((c2 as EmbedItem).location)
    }
}
