/*
 * Renders a single-line creator row with an avatar and a name, sized and colored from a CellStyle.
 * The enabled flag splits tap handling: the row's clickable calls onClick only when enabled, and
 * the avatar's lambda calls it only when disabled.
 */
package app.channel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.image.ImageWithPlaceholder
import androidx.compose.foundation.layout.width

@Composable
fun CreatorCell(
    name: String,
    avatarUrl: String,
    style: CellStyle,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    spacing: Dp = 0.dp,
) {
    // The enabled check sits inside the lambda, so a disabled row still takes taps but ignores
    // them.
    val gestureModifier = modifier.clickable { if (enabled) onClick() }
    ConstraintLayout(modifier = gestureModifier) {
        // 创建引用
        val (avatar, displayName) = createRefs()

        // 头像 - 使用 cellType 中的配置
        ImageWithPlaceholder(
            imageUrl = avatarUrl,
            placeHolderText = name,
            contentDescription = name,
            modifier = Modifier
                .size(style.avatarSize)
                .constrainAs(avatar) {
                    // avatarGap is the avatar's start margin, and linking top and bottom to the
                    // parent centers it vertically.
                    start.linkTo(parent.start, style.avatarGap)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            borderWidth = 0f,
            // 未启用时由头像点击触发回调
            onClick = { if (!enabled) onClick() }
        )

        // 名称 - 使用 cellType 中的样式
        Text(
            name, modifier = Modifier
                .constrainAs(displayName) {
                    // bias = 0f keeps the name next to the avatar instead of centering it in the
                    // leftover width.
                    linkTo(
                        start = avatar.end,
                        end = parent.end,
                        startMargin = spacing,
                        endMargin = spacing,
                        bias = 0f
                    )
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // A long name shrinks to fit between its constraints and is then cut with an
                    // ellipsis.
                    width = Dimension.preferredWrapContent
                }, color = style.textColor(), style = style.titleStyle(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

    }

}
