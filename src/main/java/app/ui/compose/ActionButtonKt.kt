/*
 * Shows a one-line title on the left and, when enabled, a clickable accent-colored action text on
 * the right. Each of the four real inputs is also reachable under several alias parameters. Their
 * defaults chain one to the next, so callers can use whichever name they know, and the body reads
 * only the last alias in each chain.
 */
package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

@Composable
internal fun ActionButton(
    title: String = "",
    buttonText: String = "",
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onClick: () -> Unit = {},
    // The names other sections give the same arguments.
    label: String = title,
    pre: String = label,
    text: String = buttonText,
    actionLabelText: String = text,
    ctaText: String = actionLabelText,
    action: String = ctaText,
    post: String = action,
    hasMore: Boolean = enabled,
    isCtaAvailable: Boolean = hasMore,
    isSeeAllVisible: Boolean = isCtaAvailable,
    onCtaClick: () -> Unit = onClick,
    onSeeAllClicked: () -> Unit = onCtaClick,
) {
    // Each chain resolves from its end. Example: title = "A" with label = "B" shows "B", because
    // pre defaults to label, which overrides title's default.
    val title = pre
    // buttonText flows through text, actionLabelText, ctaText and action to post. Setting any
    // later alias overrides the earlier ones.
    val buttonText = post
    // enabled reaches here through hasMore and isCtaAvailable, and onClick through onCtaClick.
    val enabled = isSeeAllVisible
    val onClick = onSeeAllClicked
    val typography = LocalTypography.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.fillMaxWidth()
    ) {

        // The title takes 0.7 weight. When the action is hidden, it is the only weighted child and
        // fills the row.
        Text(
            modifier = Modifier
                .weight(0.7f)
                .padding(start = 16.dp),
            text = title,
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Clip,
            maxLines = 1,
            style = typography.subTitle1SemiBold
        )

        // enabled defaults to false, so unless one boolean alias is set, only the title appears.
        if (enabled) {
            Text(
                modifier = Modifier
                    .weight(0.3f)
                    .clickable { onClick() },
                text = buttonText,
                color = LocalEveColors.current.accent,
                textAlign = TextAlign.End,
                style = typography.subTitle1SemiBold
            )
            // The trailing 16 dp matches the title's 16 dp start padding.
            Spacer(modifier = Modifier.width(16.dp))

        }
    }
}
