/*
 * Renders invite cards as Compose composables that all funnel into InviteCardContent, a clickable
 * Material Surface whose background, gradient, optional share icon and text direction come from
 * its flags. InviteCard, InviteLinkButton and the two reward variants differ mainly in the fixed
 * sizes and gradient color pairs they pass down. The reward variants wrap the card in a
 * ConstraintLayout and, when enabled, hand that layout's scope to CoinRow, which places three coin
 * images against guidelines. CoinRow therefore has to be called from inside a ConstraintLayout
 * content block.
 */
package app.invite

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.AsyncImage
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf as immutableListOf
import modifiers.gradientBackground
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import world.eve.coto.R

/**
 * The default for colors reads enabled, which works because Kotlin default expressions can use
 * earlier parameters. When enabled is true the default is a flat violet pair; otherwise it is an
 * accent-to-coral pair. The height of 32dp and minimum width of 77dp are added after the caller's
 * modifier.
 */
@Composable
fun InviteCard(
    title: String,
    iconUrl: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    highlighted: Boolean = false,
    contentColor: Color = LocalEveColors.current.textPrimary,
    colors: ImmutableList<Color> = if (enabled) {
        immutableListOf(LocalEveColors.current.getVioletF2E6FF(), LocalEveColors.current.getVioletF2E6FF())
    } else {
        immutableListOf(LocalEveColors.current.accent, LocalEveColors.current.getCoralFF7A6A())
    },
    visible: Boolean = false,
    onClick: () -> Unit = {},
) {
    InviteCardContent(
        title = title,
        iconUrl = iconUrl,
        colors = colors,
        modifier = modifier.widthIn(min = 77.dp).height(32.dp),
        iconSize = 87f,
        enabled = highlighted,
        highlighted = enabled,
        contentColor = contentColor,
        visible = visible,
        onClick = onClick,
    )
}

/**
 * The opt-in is needed because the Material Surface overload that takes onClick is experimental.
 * The Surface has zero elevation, and its shape defaults to the theme's cardShape.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun InviteCardContent(
    title: String,
    iconUrl: String,
    colors: ImmutableList<Color>,
    modifier: Modifier = Modifier,
    iconSize: Float = 50f,
    border: Shape = LocalShapes.current.cardShape,
    enabled: Boolean = false,
    highlighted: Boolean = false,
    contentColor: Color = LocalEveColors.current.textPrimary,
    visible: Boolean = false,
    onClick: () -> Unit,
) {
    // The label is laid out right-to-left when enabled is set
    val layoutDirection = remember(enabled) {
        // Because remember is keyed on enabled, the direction is recomputed only when that flag
        // changes.
        if (enabled) LayoutDirection.Rtl else LayoutDirection.Ltr
    }
    // When highlighted is set, the theme surface color is replaced by the violet tint. The inner
    // Box still gets its own gradientBackground from colors.
    val background = if (highlighted) {
        LocalEveColors.current.getVioletF2E6FF()
    } else {
        MaterialTheme.colors.surface
    }
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = border,
        color = background,
        elevation = 0.dp,
    ) {
        Box(modifier = Modifier.gradientBackground(colors, iconSize).wrapContentSize()) {
            Row(
                modifier = Modifier.padding(start = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When visible is set, a 16dp share icon comes before the image and label. It is
                // always tinted textPrimary, not contentColor.
                if (visible) {
                    Image(
                        painter = painterResource(R.drawable.ic_share),
                        contentDescription = "Forward arrow",
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(LocalEveColors.current.textPrimary),
                    )
                }
                // The direction override covers only the remote icon and the title. The share icon
                // above keeps the surrounding direction.
                CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
                    // Coil loads iconUrl asynchronously, and the null contentDescription keeps the
                    // image out of accessibility announcements.
                    AsyncImage(model = iconUrl, contentDescription = null)
                    Text(text = title, color = contentColor)
                }
            }
        }
    }
}

/**
 * The card is wrapped in a ConstraintLayout so that CoinRow can position coins against it. Here
 * highlighted feeds the card's enabled flag, which selects right-to-left layout, while enabled
 * only toggles the coins. The card gets the accent-to-coral gradient and a 48dp height on top of
 * the default full width.
 */
@Composable
fun SemanticInviteCard(
    title: String,
    iconUrl: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    enabled: Boolean = true,
    highlighted: Boolean = false,
    onClick: () -> Unit = {},
) {
    ConstraintLayout {
        InviteCardContent(
            title = title,
            iconUrl = iconUrl,
            colors = immutableListOf(LocalEveColors.current.accent, LocalEveColors.current.getCoralFF7A6A()),
            modifier = modifier.height(48.dp),
            iconSize = 87f,
            enabled = highlighted,
            onClick = onClick,
        )
        if (enabled) {
            // Passing this gives CoinRow the ConstraintLayout's scope, which it uses to create
            // refs and guidelines.
            CoinRow(this)
        }
    }
}

/**
 * This builds the same layout as SemanticInviteCard: coins appear when enabled is true, and
 * highlighted switches the icon and title to right-to-left.
 */
@Composable
fun InviteCardWithReward(
    title: String,
    iconUrl: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    enabled: Boolean = true,
    highlighted: Boolean = false,
    onClick: () -> Unit = {},
) {
    ConstraintLayout {
        InviteCardContent(
            title = title,
            iconUrl = iconUrl,
            colors = immutableListOf(LocalEveColors.current.accent, LocalEveColors.current.getCoralFF7A6A()),
            modifier = modifier.height(48.dp),
            iconSize = 87f,
            enabled = highlighted,
            onClick = onClick,
        )
        if (enabled) {
            CoinRow(this)
        }
    }
}

/**
 * The label is a fixed string resource, read through the current Context.
 */
@Composable
fun InviteLinkButton(
    iconUrl: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val text = context.getString(R.string.invite_to_community_via_link)
    // The padding comes after the fixed 290 by 48dp size, so the content gets 290 - 8 - 16 = 266dp
    // of width and 48 - 8 - 8 = 32dp of height.
    InviteCardContent(
        title = text,
        iconUrl = iconUrl,
        colors = immutableListOf(LocalEveColors.current.accent, LocalEveColors.current.getCoralFF7A6A()),
        modifier = modifier
            .width(290.dp)
            .height(48.dp)
            .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        iconSize = 87f,
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * This must be called with the scope of an enclosing ConstraintLayout. Each call creates three new
 * references and three start guidelines in that scope.
 */
@Composable
fun CoinRow(
    state: ConstraintLayoutScope,
) {
    val (firstCoin, secondCoin, thirdCoin) = state.createRefs()
    // The guidelines sit at 5%, 25% and 40% of the layout width from the start edge; in a 300dp
    // layout that is 15dp, 75dp and 120dp. Only start edges are linked, so the coins have no
    // vertical constraint.
    val firstGuideline = state.createGuidelineFromStart(0.05f)
    val secondGuideline = state.createGuidelineFromStart(0.25f)
    val thirdGuideline = state.createGuidelineFromStart(0.4f)
    with(state) {
        // The first coin keeps the drawable's intrinsic size.
        Image(
            painter = painterResource(R.drawable.ic_coin),
            contentDescription = null,
            modifier = Modifier.constrainAs(firstCoin) { start.linkTo(firstGuideline) },
        )
        // This coin is 24dp and rotated 240 degrees. The rotation applies to drawing only and does
        // not change the measured box.
        Image(
            painter = painterResource(R.drawable.ic_coin),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .rotate(240f)
                .constrainAs(secondCoin) { start.linkTo(secondGuideline) },
        )
        // The smallest coin is 16dp and unrotated.
        Image(
            painter = painterResource(R.drawable.ic_coin),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .constrainAs(thirdCoin) { start.linkTo(thirdGuideline) },
        )
    }
}
