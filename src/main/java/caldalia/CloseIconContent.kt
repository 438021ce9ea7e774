package caldalia

import ui.theme.EveColors
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme
import world.eve.coto.R

internal object CloseIconContent {
  @Composable
  operator fun invoke() {
    // The content description comes from string resources, so screen readers announce a localized
    // label. The tint is read from EveColors.defaultScheme.current.
    Icon(
        painter = painterResource(R.drawable.ic_cross_back),
        contentDescription = stringResource(R.string.content_description_close_icon),
        modifier = Modifier.size(16.dp),
        tint = EveColors.defaultScheme.current.lavenderEAD9FAState.value
    )
  }
}
