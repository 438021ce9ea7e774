/*
 * Renders an empty state for joined communities: an image loaded from a URL, a title below it, and
 * an explore button, arranged by a ConstraintLayout. Children are matched to their constraints
 * only through string layout ids, so each id in the ConstraintSet must equal the one in the
 * child's layoutId modifier. The image is pinned to the parent's top, the title hangs under the
 * image, and the button is placed by ConstrainPaddingLambda built from usePadding.
 */
package app.search

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import components.PrimaryButton
import app.image.CloudinaryAwareImage
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun JoinedCommunitiesEmpty(
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.no_communities_joined),
    titleStyle: TextStyle = LocalTypography.current.h4Regular,
    titleColor: Color = LocalEveColors.current.getWhite(),
    imageUrl: String = "",
    scale: ContentScale = ContentScale.FillBounds,
    placeholder: String = "No Communities found",
    @DrawableRes
    errorImage: Int? = R.drawable.ic_error,
    usePadding: Boolean = false,
    onExploreClick: () -> Unit = {},
) {
    // Layout ids shared by the constraint set and the children
    val remoteImageId = "remote_image"
    val errorTextId = "error_text"
    val exploreButtonId = "explore_button"

    ConstraintLayout(
        constraintSet = ConstraintSet {
            // createRefFor binds a reference to a layout id rather than to a child, so renaming an
            // id in only one place leaves that child unconstrained.
            val remoteImage = createRefFor(remoteImageId)
            val errorText = createRefFor(errorTextId)
            val exploreButton = createRefFor(exploreButtonId)
            constrain(remoteImage, ConstrainToReferenceLambda)
            // The title links to the image's reference, so it moves down with the image's bottom
            // edge as the loaded image changes height.
            constrain(errorText, ConstrainToFieldReferenceLambda(remoteImage))
            constrain(exploreButton, ConstrainPaddingLambda(usePadding))
        },
        modifier = modifier
    ) {
        // The placeholder string is used as the image's content description, and errorImage is
        // passed as the placeholder resource.
        CloudinaryAwareImage(
            imageUrl = imageUrl,
            contentDescription = placeholder,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .layoutId(remoteImageId)
                .padding(top = 48.dp),
            placeholderRes = errorImage,
            contentScale = scale,
        )

        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 21.dp, vertical = 24.dp)
                .layoutId(errorTextId),
            color = titleColor,
            textAlign = TextAlign.Center,
            style = titleStyle
        )

        // Arguments are passed by position, so their order must match PrimaryButton's parameters.
        PrimaryButton(
            stringResource(R.string.explore_community),
            onExploreClick,
            Modifier
                .fillMaxWidth()
                .layoutId(exploreButtonId)
                .padding(start = 24.dp, end = 24.dp),
            true,
        )
    }
}
