/*
 * Describes, as immutable data, the kinds of entries a share list can hold. Each variant carries a
 * title plus drawable resource ids for its icons and, for some, an arrangement, colors or link
 * text.
 */
package app.invite

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.graphics.Color
import world.eve.coto.R

/**
 * Being sealed, a when over ShareItem can cover all six variants without an else branch.
 */
sealed class ShareItem {
    data class ShareQrCode(
        val title: String,
        val leftIcon: Int,
    ) : ShareItem()

    data class IconShareQrCode(
        val title: String,
        val leftIcon: Int,
        val rightIcon: Int,
    ) : ShareItem()

    data class LinkQrCode(
        val title: String,
        val subTitle: String?,
        val hyperlink: String?,
        val rightIcon: Int,
    ) : ShareItem()

    data class Icon(
        val title: String,
        val topIcon: Int,
    ) : ShareItem()

    data class IconText(
        val title: String,
        val leftIcon: Int = R.drawable.ic_logout,
        val horizontalArrangement: Arrangement.Horizontal,
        val pressedColor: Color?,
    ) : ShareItem()

    data class Text(
        val title: String,
        val horizontalArrangement: Arrangement.Horizontal,
        val contentColorDefault: Color?,
        val pressedColor: Color?,
    ) : ShareItem()
}
