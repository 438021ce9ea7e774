/*
 * Draws a full-screen offline notice and shows a toast whenever the view model's UI state asks for
 * one. The state is collected as Compose state, so each new state recomposes the screen and may
 * restart the toast effect. The layout is a centered column holding the offline icon, the main
 * message and then a secondary issue message, with fixed spacing between them. An exit dialog is
 * composed alongside the column on every pass.
 */
package app.nointernet.ui

import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.exit.ExitDialog
import com.zalroria.coto.splashnointernet.presentation.viewmodel.NoInternetViewModelImpl
import ui.theme.EveColors
import ui.theme.ZalroRiaTypography
import world.eve.coto.R

@Composable
@Suppress("FunctionNaming")
fun NoInternetScreen(
    modifier: Modifier = Modifier,
    viewModel: NoInternetViewModelImpl = viewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()

    // Captured during composition because LocalContext can only be read in a composable, not
    // inside the effect's coroutine.
    val appContext = LocalContext.current
    // Resolved here for the same reason, and used as the fallback when the state carries no
    // message text.
    val toastMessage = stringResource(R.string.no_internet_toast_message)

    // Shown once each time the state starts asking for it.
    LaunchedEffect(uiState.showToast, uiState.toastMessage) {
        // The effect also restarts when showToast turns false or the message changes while it is
        // off, and this returns without showing anything.
        if (!uiState.showToast) return@LaunchedEffect
        Toast.makeText(
            appContext,
            uiState.toastMessage ?: toastMessage,
            Toast.LENGTH_SHORT
        ).show()
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(LocalEveColors.current.getWhite()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 140 dp top padding sets how far the icon sits below the top of the screen.
        Image(
            painter = painterResource(R.drawable.ic_offline),
            contentDescription = "",
            modifier = Modifier.wrapContentSize().padding(top = 140.dp),
        )
        Spacer(modifier = Modifier.height(90.dp))
        Text(
            text = stringResource(R.string.no_internet_message),
            modifier = Modifier.wrapContentSize(),
            color = LocalEveColors.current.getBlack(),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body2Reg,
        )
        Spacer(modifier = Modifier.height(48.dp))
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Text(
                text = stringResource(R.string.no_internet_issue_message),
                modifier = Modifier.wrapContentSize(),
                color = LocalEveColors.current.offWhiteState.value,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                style = TextStyle(fontSize = 16.sp),
            )
        }
    }
    // Composed after the column, so it is emitted into the caller's layout rather than inside the
    // column.
    ExitDialog()
}
