/*
 * Builds link spans. With a link listener set, it returns an underlined clickable span that passes
 * the full matched text; otherwise a colored URLSpan made from the text given at construction.
 */
package description.autocomplete

import android.text.style.CharacterStyle
import androidx.core.util.Supplier
import description.autocomplete.AutoCompleteViewHelper.ClickableSpanWithListener
import description.autocomplete.AutoCompleteViewHelper.UrlSpanWithColor

internal class LinkSpanSupplier(
    private val helper: AutoCompleteViewHelper,
    private val text: CharSequence
) : Supplier<CharacterStyle> {
    override fun get() =
        if (helper.linkClickListener != null)
            ClickableSpanWithListener(helper.linkClickListener, helper.linkColors, true)
        else
            UrlSpanWithColor(text, helper.linkColors)
}
