/*
 * Renders post text in Compose by hosting an inflated PostDescriptionTextView through AndroidView.
 * TagTextViewFactory builds the layout, and the update block copies every parameter onto the text
 * view. Each callback is wrapped in one of the small listener classes before the view receives it.
 */
package app.dialog

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import androidx.compose.runtime.Composable
import app.collections.emptyImmutableMap
import app.immutable.ImmutableMap
import androidx.compose.ui.Modifier
import com.zalroria.coto.common.presentation.suggestionview.view.PostDescriptionTextView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import ui.theme.LocalEveColors
import world.eve.coto.R
import java.util.LinkedHashMap

@Composable
fun PostDescription(
  text: String,
  modifier: Modifier = Modifier,
  textStyle: TextStyle = TextStyle.NORMAL,
  textColor: Color? = null,
  textSize: Float = 14f,
  gravity: Int = Gravity.START,
  maxLines: Int = Int.MAX_VALUE,
  trimLength: Int = 65,
  setMaxCharLimit: Int = 40000,
  expandText: String = "",
  collapseText: String = "",
  expandAction: () -> Unit = NoOpAction,
  collapseAction: () -> Unit = NoOpCallback,
  expandTextColor: Color = LocalEveColors.current.accent,
  expandable: Boolean = false,
  shownExpandTextOnly: Boolean = false,
  onClick: (() -> Unit)? = null,
  onHashtagClick: (String) -> Unit = DefaultHashtagClick,
  onMentionClick: (String) -> Unit = DefaultMentionClick,
  onHyperlinkClick: (String) -> Unit = DefaultHyperlinkClick,
  mentionHashmap: ImmutableMap<String, String> = emptyImmutableMap(),
  hashtagHashmap: ImmutableMap<String, String> = emptyImmutableMap(),
) {
  // The update lambda runs after inflation and again on recomposition, so every setter is
  // reapplied each time.
  AndroidView(
    TagTextViewFactory,
    modifier,
    { tag ->
      tag.run {
        // If the layout has no view with this id, the whole block is skipped and nothing is
        // configured.
        findViewById<PostDescriptionTextView>(R.id.text_view)?.let { textView ->

          textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
          if (textStyle == TextStyle.BOLD) {
            textView.setTypeface(textView.typeface, Typeface.BOLD)
          }
          textView.gravity = gravity
          // This listener is installed even when onClick is null, and in that case the wrapper
          // does nothing.
          textView.setOnClickListener(CallbackClickListener(onClick))
          textView.maxLines = maxLines

          textView.setMaxCharLimit = setMaxCharLimit
          textView.setTrimLength(trimLength)

          // Both casts need the map's results to be a LinkedHashMap at runtime, or they throw
          // ClassCastException.
          textView.setHashtagHashmap(hashtagHashmap.results as LinkedHashMap<String, String>)
          textView.setMentionHashmap(mentionHashmap.results as LinkedHashMap<String, String>)

          // A null textColor keeps whatever color the view already has.
          textColor?.let { textColor ->
            textView.setTextColor(textColor.toArgb())
          }

          textView.setExpandText(expandText)
          textView.setCollapseText(collapseText)
          textView.setExpandTextColor(expandTextColor.toArgb())
          textView.setExpandableEnabled(expandable)
          textView.setShownExpandTextOnly(shownExpandTextOnly)

          // Hashtag, mention and hyperlink handling are always on, and no parameter turns them
          // off.
          textView.setHashtagEnabled(true)
          textView.setMentionEnabled(true)
          textView.setHyperlinkEnabled(true)

          textView.setCollapsibleContentListener(
            CollapsibleContentListener(
              expandAction,
              collapseAction
            )
          )

          // New wrappers are made on every update, so the view calls the latest lambdas passed in.
          textView.setOnMentionClickListener(MentionClickListener(onMentionClick))
          textView.setOnHashtagClickListener(HashtagClickListener(onHashtagClick))
          textView.setOnHyperlinkClickListener(HyperlinkClickListener(onHyperlinkClick))

          // The text is assigned last, after every setting and listener above is in place.
          textView.text = text
        }
      }
    }
  )
}
