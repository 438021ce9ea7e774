/*
 * Builds one hashtag span per call: a clickable span reporting the tag without '#' if a listener
 * is set, otherwise a color span, otherwise null. Helper state is read anew on each call.
 */
package description.autocomplete

import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import androidx.core.util.Supplier
import description.autocomplete.AutoCompleteViewHelper.ClickableSpanWithListener

internal class HashtagSpanSupplier(private val helper: AutoCompleteViewHelper) :
    Supplier<CharacterStyle?> {
    override fun get(): CharacterStyle? =
        when {
            helper.hashtagClickListener != null -> ClickableSpanWithListener(
                helper.hashtagClickListener,
                helper.hashtagColors,
                false
            )
            helper.hashtagColors != null -> ForegroundColorSpan(helper.hashtagColors!!.defaultColor)
            else -> null
        }
}
