/*
 * Renders a bottom navigation bar from a list of BottomNavigationState entries and highlights the
 * entry whose screen route equals selectedRoute. For each entry a tint is picked from the theme
 * colors (accent when selected, gray otherwise) and animated. That tint is shared by the icon and
 * the label. The Create screen is routed to navBarItem, which is a bare selectable Box holding
 * only an image. Every other screen uses the Material item, with navItem drawing the icon and an
 * optional dot and navLabel drawing the text. iconPainter and labelText turn a Screen subtype into
 * the drawable and string resources that all three paths use.
 */
package ui.bottomnav

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.material.BottomNavigationItem as BottomBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalroria.coto.common.presentation.bottomnavigation.models.BottomNavigationState
import com.zalroria.coto.presentation.navigation.models.Screen
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun BottomNavigationBar(
    items: List<BottomNavigationState>,
    selectedRoute: String?,
    onSelectedHomeFeedClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    BottomNavigation(
        modifier = modifier,
        backgroundColor = LocalEveColors.current.background,
    ) {
        items.forEach { item ->
            val selected = item.screen.route == selectedRoute
            val iconTint = if (selected) LocalEveColors.current.accent else LocalEveColors.current.getGray585858()
            // Because the tint is animated, changing selection fades the color from gray to accent
            // (or back) instead of switching it instantly.
            val animatedTint: Color by animateColorAsState(iconTint)
            if (item.screen == Screen.Create()) {
                // The create item is drawn without a label.
                navBarItem(item, selected)
            } else {
                // The lambda is rebuilt whenever item, selected, selectedRoute or the callback
                // changes, so the captured selected flag is never stale when the home feed check
                // runs.
                val itemClick = remember(item, selected, selectedRoute, onSelectedHomeFeedClick) {
                    {
                        // Navigation is requested first and the home feed callback fires after it,
                        // on every tap of a labeled item, with false unless the home feed was
                        // already selected.
                        item.goTo(item.screen)
                        // Reports whether the already selected home feed was tapped again.
                        onSelectedHomeFeedClick(selected && selectedRoute == "home_feed")
                    }
                }
                BottomBarItem(
                    selected = selected,
                    onClick = itemClick,
                    icon = { navItem(item.screen, selected, animatedTint, item.shouldShowNotificationDot) },
                    label = { navLabel(item.screen, selected, animatedTint) },
                    alwaysShowLabel = true,
                )
            }
        }
    }
}

@Composable
fun navItem(screen: Screen, selected: Boolean, color: Color, showDot: Boolean) {
    Box {
        Icon(
            painter = iconPainter(screen, selected),
            contentDescription = labelText(screen),
            tint = color,
        )
        // The dot sits in the top-end corner of the Box overlaying the icon; it is an 8dp circle
        // with a red circular background, and the canvas also fills it.
        if (showDot) {
            Canvas(
                modifier = Modifier
                    .height(8.dp)
                    .width(8.dp)
                    .background(LocalEveColors.current.getRedF64670(), CircleShape)
                    .align(Alignment.TopEnd)
            ) { CanvasFillPainter.instance(this) }
        }
    }
}

@Composable
fun navLabel(screen: Screen, selected: Boolean, color: Color) {
    val labelId = labelText(screen)
    Text(
        text = labelId,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = if (selected) LocalTypography.current.minionBold else LocalTypography.current.minion,
    )
}

@Composable
fun RowScope.navBarItem(screen: BottomNavigationState, selected: Boolean) {
    val activeColor = LocalContentColor.current
    // Unselected state reuses the ambient content color at medium alpha rather than a theme color.
    val inactiveColor = activeColor.copy(alpha = ContentAlpha.medium)
    // An unbounded ripple in the active color gives the create icon a round touch feedback that is
    // not clipped to the Box.
    val ripple = ripple(bounded = false, color = activeColor)
    val interactionSource = remember { MutableInteractionSource() }
    // Unlike the labeled items, this click only navigates and never calls onSelectedHomeFeedClick.
    val onClick = remember(screen) { { screen.goTo(screen.screen) } }
    Box(
        modifier = Modifier
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = ripple,
                enabled = true,
                role = Role.Tab,
                onClick = onClick,
            )
            .weight(1f),
        contentAlignment = Alignment.Center,
    ) {
        BottomBarItemTransition(activeColor, inactiveColor, selected) {
            Image(
                painter = iconPainter(screen.screen, selected),
                contentDescription = labelText(screen.screen),
            )
        }
    }
}

@Composable
fun iconPainter(screen: Screen, selected: Boolean): Painter {
    // The selected drawable is resolved on every call and used only when selected is true; the
    // unselected branch below maps the same screens to their plain variants.
    val selectedId = when (screen) {
        is Screen.HomeFeed -> R.drawable.ic_bottom_nav_home_selected
        is Screen.ExploreCommunity -> R.drawable.ic_bottom_nav_community_selected
        is Screen.Create -> R.drawable.ic_nav_create_select
        is Screen.Connections -> R.drawable.ic_bottom_nav_connections_selected
        is Screen.More -> R.drawable.ic_bottom_nav_more_selected
        else -> 0
    }
    val id = if (selected) {
        selectedId
    } else when (screen) {
        is Screen.HomeFeed -> R.drawable.ic_bottom_nav_home
        is Screen.ExploreCommunity -> R.drawable.ic_bottom_nav_community
        is Screen.Create -> R.drawable.ic_nav_create_unselect
        is Screen.Connections -> R.drawable.ic_bottom_nav_connections
        is Screen.More -> R.drawable.ic_bottom_nav_more
        else -> 0
    }
    return painterResource(id)
}

/**
 * The same string serves both as the visible label and as the icon's content description.
 */
@Composable
fun labelText(screen: Screen) = stringResource(
    when (screen) {
        is Screen.HomeFeed -> R.string.home_feed
        is Screen.ExploreCommunity -> R.string.home_community
        is Screen.Create -> R.string.home_create
        is Screen.Connections -> R.string.home_connections
        is Screen.More -> R.string.home_more
        else -> 0
    }
)
