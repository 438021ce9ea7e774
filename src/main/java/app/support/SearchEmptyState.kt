/*
 * Shows a centered placeholder for a search with no results: a tinted icon above a line of text,
 * both using the same string resource.
 */
package app.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
public fun SearchEmptyResult(modifier: Modifier = Modifier) {
    // Fills the available space and pads 64 dp on every side before centering, so the icon and
    // text sit mid-screen and long text wraps within the inset.
    Column(
        modifier = modifier.fillMaxSize().padding(64.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The message string doubles as the icon's content description, so screen readers announce
        // the same wording as the visible text.
        Icon(
            painter = painterResource(R.drawable.ic_search_no_result),
            contentDescription = stringResource(R.string.search_empty_data),
            tint = LocalEveColors.current.getVioletB26AFD()
        )
        Spacer(modifier = Modifier.height(36.dp))
        Text(
            text = stringResource(R.string.search_empty_data),
            color = LocalEveColors.current.getBlack(),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.subTitle1SemiBold
        )
    }
}
