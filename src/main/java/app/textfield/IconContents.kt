/*
 * Holds reusable composable icon lambdas that serve as content slots, such as the clear button's
 * IconButton content. painterResource loads each drawable during composition, so these lambdas
 * work only when invoked inside a composition.
 */
package app.textfield

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import world.eve.coto.R

internal object IconContents {

    /**
     * Padding is applied outside the size, so the laid-out icon is 8+20+2 = 30dp wide and 4+20+4 =
     * 28dp tall.
     */
    val searchIconContent: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_search_icon),
            contentDescription = "Search",
            modifier = Modifier
                .padding(start = 8.dp, top = 4.dp, end = 2.dp, bottom = 4.dp)
                .size(20.dp)
        )
    }

    /**
     * 12dp padding on every side of a 16dp icon gives a 40dp square.
     */
    val closeIconContent: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_close_icon),
            contentDescription = "Close",
            modifier = Modifier
                .padding(12.dp)
                .size(16.dp)
        )
    }

}
