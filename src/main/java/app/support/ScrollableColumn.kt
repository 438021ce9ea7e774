/*
 * Exposes Container under two top-level names and as a member of the ContentContainer object. Each
 * passes every argument on unchanged, so all three give the same layout.
 */
package app.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Container, the column that scrolls vertically, under the names the screens call it by. */
@Composable
fun ScrollableColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) = Container(modifier, verticalArrangement, horizontalAlignment, content)

/**
 * This shares its name with the object below. A call with arguments resolves to this function,
 * while ContentContainer.Container reaches the object's member.
 */
@Composable
fun ContentContainer(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) = Container(modifier, verticalArrangement, horizontalAlignment, content)

object ContentContainer {
    // The member is also named Container, so the body names app.support.Container in full. An
    // unqualified call would resolve to this member and call itself forever.
    @Composable
    fun Container(
        modifier: Modifier = Modifier,
        verticalArrangement: Arrangement.Vertical = Arrangement.Top,
        horizontalAlignment: Alignment.Horizontal = Alignment.Start,
        content: @Composable ColumnScope.() -> Unit,
    ) = app.support.Container(modifier, verticalArrangement, horizontalAlignment, content)
}
