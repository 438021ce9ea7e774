/*
 * Draws two 64dp-high top bars for community screens. showTopBar uses a ConstraintLayout built
 * from BackIconConstraints, TitleConstraints and TextButtonConstraints to place a back button, a
 * title and an optional text button. The button label decides both whether that button is visible
 * and whether its slot has any size. CommunityTopBar places a back button, a 32dp avatar, a
 * weighted title and optional search and overflow icons in a Row. It picks its spacer widths from
 * the two show flags. Tapping the avatar or the title calls the same onAvatarClick callback.
 */
package app.community.ui2

import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import app.ui.button.BackIconButton
import app.ui.button.ButtonState2
import app.ui.button.StateButton
import app.ui.compose.SizedTitleText
import world.eve.coto.R
import ui.theme.EveColorScheme
import ui.theme.ZalroRiaTypography
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import app.ui.button.OverflowIconButton
import app.ui.button.SearchIconButton
import app.image.ProfileImageBadge
import ui.theme.LocalShapes

/**
 * The bar fills the width at 64dp high inside 16dp horizontal padding, and textButtonEnabled is
 * passed straight to the text button.
 */
@Composable
fun showTopBar(
    inTitle: String,
    modifier: Modifier = Modifier,
    textButtonLabel: String = "",
    onTextButtonClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    textButtonEnabled: Boolean = false,
) {
    // The three id strings in the remember keys are constants, so the constraint set is rebuilt
    // only when textButtonLabel changes, which is the only input TextButtonConstraints reads.
    ConstraintLayout(
        constraintSet = remember("back_icon", "title_text", "text_button", textButtonLabel) {
            ConstraintSet {
                // These ids must match the layoutId strings on the children below for each child
                // to receive its constraints.
                val backIcon = createRefFor("back_icon")
                val title = createRefFor("title_text")
                val textButton = createRefFor("text_button")
                // The title is linked to both parent edges, so it centres across the whole bar
                // rather than in the space between the back icon and the text button.
                constrain(title, TitleConstraints)
                constrain(backIcon, BackIconConstraints)
                constrain(textButton, TextButtonConstraints(textButtonLabel))
            }
        },
        modifier = modifier.padding(horizontal = 16.dp).fillMaxWidth().height(64.dp),
    ) {
        BackIconButton(
            onClick = onBackClick, modifier = Modifier.layoutId("back_icon"), contentDescription = stringResource( R.string.community_list_back)
        )

        // Title
        SizedTitleText(
            title = inTitle,
            color = LocalEveColors.current.getNeutralF5F5F5(),
            style = LocalTypography.current.subTitle1SemiBold,
            modifier = Modifier
                .layoutId("title_text"),
        )
        // Text Button
        AnimatedVisibility(
            visible = textButtonLabel.isNotEmpty(),
            modifier = Modifier
                .layoutId("text_button"),
        ) {
            // Shown only while the label is non-empty, matching the 0dp slot that
            // TextButtonConstraints gives an empty label.
            StateButton(
                state = ButtonState2.Default(
                    text = textButtonLabel
                ),
                onClick = onTextButtonClick,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                enabled = textButtonEnabled
            )
        }
    }
}

/**
 * Top bar for community screens: back button, avatar, title and optional search and menu icons.
 *
 * @param title Community name
 * @param communityAvatar Avatar URL or resource string
 * @param modifier Modifier
 * @param showSearch Whether to show search icon (default: true)
 * @param onAvatarClick Callback when avatar or title is clicked
 * @param onSearchClick Callback when search icon is clicked
 * @param onMenuClick Callback when menu icon is clicked (optional)
 * @param onBackClick Callback when back icon is clicked (optional)
 * @param showMenu Whether to show menu icon (default: false)
 */
@Suppress("LongParameterList")
@Composable
fun CommunityTopBar(
    title: String,
    communityAvatar: String,
    modifier: Modifier = Modifier,
    showSearch: Boolean = true,
    onAvatarClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    showMenu: Boolean = false,
) {
    val colors = LocalEveColors.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(color = colors.getWhite())
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BackIconButton(
            contentDescription = stringResource(id = R.string.community_list_back),
            onClick = onBackClick,
            modifier = Modifier
        )
        // The gap before the avatar is 44dp only when both search and menu icons show, else 12dp;
        // with the defaults (search on, menu off) it is 12dp.
        Spacer(modifier = Modifier.width(if (showMenu && showSearch) 44.dp else 12.dp))

        // 32dp avatar
        val shapes = LocalShapes.current
        // The title serves as both content description and text fallback for the badge, and size
        // and clip both use 32dp and shapes.medium.
        ProfileImageBadge(
            avatarUrl = communityAvatar,
            contentDescription = title,
            textFallback = title,
            modifier = Modifier.size(32.dp).clip(shapes.medium),
            size = 32.dp,
            shape = shapes.medium,
            contentScale = ContentScale.Crop,
            onClick = onAvatarClick
        )
        Spacer(modifier = Modifier.width(8.dp))

        val typography = LocalTypography.current
        // weight(1f) gives the title all width left after the fixed items, over at most two lines.
        // Its click wraps onAvatarClick in a lambda remembered per callback, so the title and the
        // avatar trigger the same action.
        SizedTitleText(
            title = title,
            modifier = Modifier
                .weight(1f)
                .alignByBaseline()
                .clickable(onClick = remember(onAvatarClick) { { onAvatarClick() } }),
            maxLines = 2,
            textAlign = TextAlign.Start,
            color = colors.getGray585858(),
            style = typography.subTitle1SemiBold,
        )
        // The gap after the title is 44dp only when neither icon shows, else 12dp. For example,
        // with both icons the gaps are 44dp then 12dp, and with neither they are 12dp then 44dp.
        Spacer(modifier = Modifier.width(if (!showSearch && !showMenu) 44.dp else 12.dp))

        // Conditional icons
        if (showSearch) {
            SearchIconButton(
                contentDescription = stringResource(id = R.string.search_for_communities),
                onClick = onSearchClick
            )
        }
        if (showMenu) {
            // This 4dp gap precedes the menu icon whether or not the search icon is shown.
            Spacer(modifier = Modifier.width(4.dp))
            OverflowIconButton(
                contentDescription = stringResource(id = R.string.community_menu_options),
                onClick = onMenuClick
            )
        }
    }
}
