package app.expandable

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import description.autocomplete.AutoCompleteViewHelper
import description.autocomplete.MultiAutoCompleteHost
import res.ExpandableStyleable
import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.TagValidationError
import androidx.core.util.PatternsCompat
import java.util.ArrayList
import java.util.LinkedHashMap
import app.dialog.CollapsibleContentListener

/**
 * Shows either a trimmed version of the text with an "expand" link or the full text with a
 * "collapse" link. Hashtag, mention and hyperlink handling goes to linkHelper, and each of those
 * members does nothing when the helper is null.
 */
abstract class ExpandableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs), MultiAutoCompleteHost {

    // Null while the super constructor calls setText.
    private val linkHelper: AutoCompleteViewHelper?
    private var collapseText: String = ""
    private var expandText: String = ""
    private var trimLength: Int
    private var expandTextColor: Int = Color.BLUE
    private var expandable: Boolean = false
    private var collapsibleListener: CollapsibleContentListener? = null
    private var bufferType: TextView.BufferType = TextView.BufferType.SPANNABLE
    /**
     * True shows the trimmed text with the expand link. False shows the full text with the
     * collapse link.
     */
    private var showingExpandText = true
    private lateinit var originalText: SpannableString
    private lateinit var trimmedExpandText: Spannable
    private lateinit var transformedCollapseText: Spannable
    /**
     * When true, clicking a link only notifies collapsibleListener and leaves the shown version
     * unchanged.
     */
    private var shownExpandTextOnly = false

    /**
     * The text which should be displayed depending on if the collapse or expand text is
     * being shown.
     */
    private val displayableText: Spannable
        get() = if (showingExpandText) trimmedExpandText else transformedCollapseText

    /**
     * These three return null while linkHelper is null, so the color getters below return null
     * then too.
     */
    override var hashtagColorStateList: ColorStateList?
        get() = linkHelper?.hashtagColors
        set(stateList) {
            linkHelper?.hashtagColorStateList = stateList
        }

    override var mentionColorStateList: ColorStateList?
        get() = linkHelper?.mentionColors
        set(stateList) {
            linkHelper?.mentionColorStateList = stateList
        }

    override var hyperlinkColorStateList: ColorStateList?
        get() = linkHelper?.linkColors
        set(stateList) {
            linkHelper?.hyperlinkColorStateList = stateList
        }

    /**
     * Return the number of characters shown before the text is trimmed.
     *
     * @return trimming length
     */
    fun getTrimLength(): Int {
        return trimLength
    }

    /**
     * Set the trim length. Text longer than this length is cut, followed by an ellipsis and
     * the "expand" link.
     *
     * @param trimLength in characters
     */
    fun setTrimLength(trimLength: Int) {
        this.trimLength = trimLength
        // Both cached versions are rebuilt from the untransformed text, so the new length shows at
        // once without another setText.
        transformedCollapseText = createCollapseText(originalText)
        trimmedExpandText = createTrimmedExpandText(originalText)
        refreshText()
    }

    /**
     * Get the color the "expand" string should be.
     *
     * @return expand text color
     */
    fun getExpandTextColor(): Int {
        return expandTextColor
    }

    /**
     * Set the color the "expand" string should be.
     *
     * @param expandTextColor a color
     */
    fun setExpandTextColor(expandTextColor: Int) {
        // Only stored. Links already built keep their old color until the next setText or
        // setTrimLength.
        this.expandTextColor = expandTextColor
    }

    /**
     * Return the string used for the "expand" string
     *
     * @return text
     */
    fun getExpandText(): String {
        return expandText
    }

    /**
     * Set the text for the "expand" portion.
     *
     * @param expandText text
     */
    fun setExpandText(expandText: String) {
        // Only stored. It takes effect when the cached versions are next rebuilt.
        this.expandText = expandText
    }

    /**
     * Return the string used for the "collapse" string
     *
     * @return text
     */
    fun getCollapseText(): String {
        return collapseText
    }

    /**
     * Set the text for the "collapse" portion.
     *
     * @param collapseText text
     */
    fun setCollapseText(collapseText: String) {
        // Only stored. It takes effect when the cached versions are next rebuilt.
        this.collapseText = collapseText
    }

    /**
     * Enables or disables the expand and collapse links.
     */
    fun setExpandableEnabled(enabled: Boolean) {
        // Only stored. Text already set keeps its current form until the next setText or
        // setTrimLength.
        expandable = enabled
    }

    open fun setOnHashtagClickListener(listener: MultiAutoCompleteHost.SpanClickListener?) {
        if (linkHelper != null) {
            // The movement method is updated before the spans are reapplied, so the new listener
            // can receive clicks.
            linkHelper.updateMovementMethod(listener)
            linkHelper.hashtagClickListener = listener
            linkHelper.applySpans()
        }
    }

    open fun setOnMentionClickListener(listener: MultiAutoCompleteHost.SpanClickListener?) {
        if (linkHelper != null) {
            linkHelper.updateMovementMethod(listener)
            linkHelper.mentionClickListener = listener
            linkHelper.applySpans()
        }
    }

    open fun setOnHyperlinkClickListener(listener: MultiAutoCompleteHost.SpanClickListener?) {
        if (linkHelper != null) {
            linkHelper.updateMovementMethod(listener)
            linkHelper.linkClickListener = listener
            linkHelper.applySpans()
        }
    }

    /**
     * Enables or disables hashtag handling and reapplies the spans.
     *
     * @param enabled true to enable hashtags
     */
    open fun setHashtagEnabled(enabled: Boolean) {
        // Bit 1 of enabledFeatures. Spans are reapplied only when the state actually changes.
        val featureFlag = 1
        if (linkHelper != null && enabled != linkHelper.isHashtagEnabled()) {
            if (enabled) {
                linkHelper.enabledFeatures = linkHelper.enabledFeatures or featureFlag
            } else {
                linkHelper.enabledFeatures = linkHelper.enabledFeatures and featureFlag.inv()
            }
            linkHelper.applySpans()
        }
    }

    /**
     * Enables or disables mention handling and reapplies the spans.
     *
     * @param enabled true to enable mentions
     */
    open fun setMentionEnabled(enabled: Boolean) {
        // Bit 2 of enabledFeatures. Spans are reapplied only when the state actually changes.
        val featureFlag = 2
        if (linkHelper != null && enabled != linkHelper.isMentionEnabled()) {
            if (enabled) {
                linkHelper.enabledFeatures = linkHelper.enabledFeatures or featureFlag
            } else {
                linkHelper.enabledFeatures = linkHelper.enabledFeatures and featureFlag.inv()
            }
            linkHelper.applySpans()
        }
    }

    /**
     * Enables or disables hyperlink handling and reapplies the spans.
     *
     * @param enabled true to enable hyperlinks
     */
    open fun setHyperlinkEnabled(enabled: Boolean) {
        if (linkHelper != null) {
            val initialValue = linkHelper.enabledFeatures
            val featureFlag = 4
            val newValue = initialValue or featureFlag
            // newValue equals initialValue only if bit 4 was already set. For example, features 3
            // with enabled true gives newValue 7, which is not 3, so the flag is added.
            val flagUpdated = enabled != (newValue == initialValue)
            if (flagUpdated) {
                if (enabled) {
                    linkHelper.enabledFeatures = newValue
                } else {
                    linkHelper.enabledFeatures = initialValue and featureFlag.inv()
                }
                linkHelper.applySpans()
            }
        }
    }

    /**
     * Sets the color of hashtag text.
     *
     * @param color the directly resolved color value or `null`
     */
    open fun setHashtagColor(color: Int?) {
        // A null color passes a null state list to the helper.
        hashtagColorStateList = color?.let { ColorStateList.valueOf(it) }
    }

    /**
     * Sets the color of mention text.
     *
     * @param color the directly resolved color value or `null`
     */
    open fun setMentionColor(color: Int?) {
        mentionColorStateList = color?.let { ColorStateList.valueOf(it) }
    }

    /**
     * Sets the color of hyperlink text.
     *
     * @param color the directly resolved color value or `null`
     */
    open fun setHyperlinkColor(color: Int?) {
        hyperlinkColorStateList = color?.let { ColorStateList.valueOf(it) }
    }

    /**
     * Marks whether a hashtag is currently being edited.
     */
    open fun setHashtagEditing(editing: Boolean) {
        linkHelper?.inHashtag = editing
    }

    /**
     * Marks whether a mention is currently being edited.
     */
    open fun setMentionEditing(editing: Boolean) {
        linkHelper?.inMention = editing
    }

    /**
     * Returns hashtag color or null if no hashtag ColorStateList was set.
     *
     * @see getHashtagColorStateList
     */
    open fun getHashtagColor(): Int? {
        // Default color of the state list. It is null when no list is set or there is no helper.
        return hashtagColorStateList?.defaultColor
    }

    /**
     * Returns hyperlink color or null if no hyperlink ColorStateList was set.
     *
     * @see getHyperlinkColorStateList
     */
    open fun getHyperlinkColor(): Int? {
        return hyperlinkColorStateList?.defaultColor
    }

    /**
     * Returns mention color or null if no mention ColorStateList was set.
     *
     * @see getMentionColorStateList
     */
    open fun getMentionColor(): Int? {
        return mentionColorStateList?.defaultColor
    }

    /**
     * Append the "collapse" link to the full text if expanding is enabled
     *
     * @param text        text to transform
     * @return the text with any collapse transformations necessary
     */
    fun createCollapseText(text: CharSequence?): Spannable {
        var text = text
        // Null or empty text, or expanding turned off, gives a plain copy with no link.
        return if (text != null && text.length > 0 && expandable) {
            // A space plus collapseText is appended even when collapseText is empty. In that case
            // the text ends in a bare space and no span is set.
            text = SpannableStringBuilder(text).append(" $collapseText")
            if (collapseText.isNotEmpty()) {
                if (text is Spannable) {
                    val textLength = text.length
                    // The span covers the last collapseText.length characters. For example,
                    // "Hello" with " Less" gives length 10 and a span from 6 to 10.
                    text.setSpan(
                        ColoredClickSpan(expandTextColor) {
                            if (!shownExpandTextOnly) {
                                showingExpandText = true
                                // Collapsing scrolls back to the top, because the shorter text may
                                // no longer reach the old scroll offset.
                                scrollTo(0, 0)
                                refreshText()
                            }
                            // The listener is notified even when shownExpandTextOnly blocks the
                            // switch.
                            collapsibleListener?.onCollapse()
                        },
                        textLength - collapseText.length,
                        textLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            text
        } else {
            SpannableString(text)
        }
    }

    /**
     * Add "expand" link if the text should be trimmed
     *
     * @param text        text to transform
     * @return the text with any expand transformations necessary
     */
    fun createTrimmedExpandText(text: CharSequence?): Spannable {
        var text = text
        // Text at or below trimLength characters, or expanding turned off, is kept whole with no
        // link.
        return if (text != null && text.length > trimLength && expandable) {
            // This keeps characters 0 through trimLength, which the length check guarantees exist.
            // With trimLength 65 and 100 characters, 66 are kept, then " ..." and expandText with
            // no space in between.
            text = SpannableStringBuilder(text, 0, trimLength + 1).append(" ...").append(
                expandText
            )
            if (expandText.isNotEmpty()) {
                if (text is Spannable) {
                    val textLength = text.length
                    text.setSpan(
                        ColoredClickSpan(expandTextColor) {
                            if (!shownExpandTextOnly) {
                                showingExpandText = false
                                refreshText()
                            }
                            collapsibleListener?.onExpand()
                        },
                        textLength - expandText.length,
                        textLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            text
        } else {
            SpannableString(text)
        }
    }

    /**
     * Refresh the expand/collapse text.
     */
    fun refreshText() {
        // super.setText skips the override, so originalText and the cached versions are not
        // replaced by the transformed text. The helper then reapplies its spans to what is shown.
        super.setText(displayableText.trim(), bufferType)
        linkHelper?.applySpans()
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Sets the listener to be called when expandableTextView is expanded or collapsed
     */
    fun setCollapsibleContentListener(collapsibleContentListener: CollapsibleContentListener) {
        collapsibleListener = collapsibleContentListener
    }

    /**
     * @param shown when true, clicking the expand or collapse link only notifies the listener
     * and does not change the shown text.
     */
    fun setShownExpandTextOnly(shown: Boolean) {
        this.shownExpandTextOnly = shown
    }

    init {
        linkHelper = AutoCompleteViewHelper(this, attrs, false)
        val typedArray = context.obtainStyledAttributes(attrs, ExpandableStyleable.ExpandableTextView)
        // Attribute index 0 of the styleable. The default is 65 characters.
        trimLength = typedArray.getInt(0, 65)
        typedArray.recycle()
    }

    /**
     * The TextView constructor also calls this, before this class's initializers run. At that
     * point expandable is still false, so both versions are plain copies.
     */
    final override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // The untransformed text is kept so that later setTrimLength calls can rebuild both
        // versions.
        originalText = SpannableString(text ?: "")
        transformedCollapseText = createCollapseText(text ?: "")
        trimmedExpandText = createTrimmedExpandText(text ?: "")
        bufferType = type
        refreshText()
    }

    /**
     * Maximum number of characters the helper's view accepts.
     */
    open var setMaxCharLimit: Int
        get() = linkHelper?.maxTextLength ?: Int.MAX_VALUE
        set(count) {
            if (linkHelper != null) {
                val view = linkHelper.view
                val filters = view.filters
                view.filters = filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() + InputFilter.LengthFilter(
                    count
                )
                linkHelper.maxTextLength = count
            }
        }

    /**
     * Sets the listener notified when the text changes.
     */
    open fun setTextChangedListener(onErrorChanged: ((MultiAutoCompleteHost, TagValidationError?) -> Unit)?) {
        linkHelper?.onErrorChanged = onErrorChanged
    }

    /**
     * Sets the listener notified when the hashtag text changes.
     */
    open fun setHashtagTextChangedListener(onErrorChanged: ((MultiAutoCompleteHost, String, TagValidationError?) -> Unit)?) {
        linkHelper?.onHashtagQuery = onErrorChanged
    }

    /**
     * Sets the listener notified when the mention text changes.
     */
    open fun setMentionTextChangedListener(onTextChanged: ((MultiAutoCompleteHost, String) -> Unit)?) {
        linkHelper?.onMentionQuery = onTextChanged
    }

    /**
     * Sets the linked hashmap of hashtag entries.
     */
    open fun setHashtagHashmap(hashtagHashmap: LinkedHashMap<String, String>) {
        linkHelper?.hashtags = hashtagHashmap
    }

    /**
     * Sets the linked hashmap of mention entries.
     */
    open fun setMentionHashmap(mentionHashmap: LinkedHashMap<String, String>) {
        linkHelper?.mentions = mentionHashmap
    }

    /**
     * Request data of the current description, taken from the helper.
     */
    override fun getDescriptionRequestData(): AutoCompleteRequestModel? =
        linkHelper?.getDescriptionRequestData()

    /**
     * Return the linked hashmap which stores all hashtag entries.
     *
     * @return Hashmap
     */
    open fun getHashtagHashMap(): LinkedHashMap<String, String>? {
        return linkHelper?.hashtags
    }

    /**
     * Return the linked hashmap which stores all mention entries.
     *
     * @return Hashmap
     */
    open fun getMentionHashMap(): LinkedHashMap<String, String>? {
        return linkHelper?.mentions
    }

    /**
     * Return all web URLs found in the helper's view text.
     *
     * @return list of URLs
     */
    open fun getHyperlinks(): List<String>? {
        // This returns null only when there is no helper. Otherwise it returns a list, which may
        // be empty.
        if (linkHelper == null) {
            return null
        }
        val text = linkHelper.view.text
        val hyperlinks = ArrayList<String>()
        val matcher = PatternsCompat.WEB_URL.matcher(text)
        while (matcher.find()) {
            // The whole match of each hit is added, in text order.
            matcher.group(0)?.let { hyperlinks.add(it) }
        }
        return hyperlinks
    }
}
