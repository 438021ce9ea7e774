package app.dialog

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import androidx.compose.runtime.Composable
import app.collections.emptyImmutableMap
import app.immutable.ImmutableMap
import c2.h_2
import com.zalroria.coto.common.presentation.suggestionview.view.PostDescriptionTextView
import f1.g0_2
import h2.t0_2
import app.compose.view.c_2
import ui.theme.LocalEveColors
import world.eve.coto.R
import java.util.LinkedHashMap

@Composable
fun PostDescription(
  text: String,
  modifier: h_2 = h_2.a_2,
  textStyle: TextStyle = TextStyle.NORMAL,
  textColor: t0_2? = null,
  textSize: Float = 14f,
  gravity: Int = Gravity.START,
  maxLines: Int = Int.MAX_VALUE,
  trimLength: Int = 65,
  setMaxCharLimit: Int = 40000,
  expandText: String = "",
  collapseText: String = "",
  expandAction: () -> Unit = NoOpAction,
  collapseAction: () -> Unit = NoOpCallback,
  expandTextColor: t0_2 = LocalEveColors.current.accent,
  expandable: Boolean = false,
  shownExpandTextOnly: Boolean = false,
  onClick: (() -> Unit)? = null,
  onHashtagClick: (String) -> Unit = DefaultHashtagClick,
  onMentionClick: (String) -> Unit = DefaultMentionClick,
  onHyperlinkClick: (String) -> Unit = DefaultHyperlinkClick,
  mentionHashmap: ImmutableMap<String, String> = emptyImmutableMap(),
  hashtagHashmap: ImmutableMap<String, String> = emptyImmutableMap(),
) {
  c_2.a(
    TagTextViewFactory,
    modifier,
    { tag ->
      tag.run {
        // If the inflated layout has no R.id.text_view, none of the settings below are applied.
        findViewById<PostDescriptionTextView>(R.id.text_view)?.let { textView ->

          textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
          if (textStyle == TextStyle.BOLD) {
            textView.setTypeface(textView.typeface, Typeface.BOLD)
          }
          textView.gravity = gravity
          // Setting a listener makes the view clickable even when onClick is null; such clicks do
          // nothing.
          textView.setOnClickListener(CallbackClickListener(onClick))
          // The default of Int.MAX_VALUE leaves the line count unbounded.
          textView.maxLines = maxLines

          textView.setSetMaxCharLimit(setMaxCharLimit)
          textView.setTrimLength(trimLength)

          textView.setHashtagHashmap(hashtagHashmap.results as LinkedHashMap<String, String>)
          textView.setMentionHashmap(mentionHashmap.results as LinkedHashMap<String, String>)

          // Without a textColor, the view keeps whatever color it already has.
          textColor?.let { textColor ->
            textView.setTextColor(g0_2.t(textColor.a))
          }

          textView.setExpandText(expandText)
          textView.setCollapseText(collapseText)
          textView.setExpandTextColor(g0_2.t(expandTextColor.a))
          textView.setExpandableEnabled(expandable)
          textView.setShownExpandTextOnly(shownExpandTextOnly)

          // Hashtag, mention and hyperlink handling is always on; no parameter turns it off.
          textView.setHashtagEnabled(true)
          textView.setMentionEnabled(true)
          textView.setHyperlinkEnabled(true)

          textView.setCollapsibleContentListener(
            CollapsibleContentListener(
              expandAction,
              collapseAction
            )
          )

          textView.setOnMentionClickListener(HashtagClickListener(onHashtagClick))
          textView.setOnHashtagClickListener(MentionClickListener(onMentionClick))
          textView.setOnHyperlinkClickListener(HyperlinkClickListener(onHyperlinkClick))

          // Keep this last, so the text is set after every option above is in place.
          textView.text = text
        }
      }
    }
  )
}
