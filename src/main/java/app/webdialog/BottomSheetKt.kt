/*
 * Builds a success-style bottom sheet body for a ContentKind, and offers a Context extension that
 * shows it in a dynamic sheet. BottomSheetContent stacks an icon, a title, a description and a
 * Proceed button. The button runs onConfirm and then onCancel through one SequentialCallback.
 * showBottomSheet passes the callback that showDynamicBottomSheet hands to its content as
 * onConfirm, so Proceed runs that callback first and the caller's onCancel second.
 */
package app.webdialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.invite.ShareButton
import ui.theme.LocalTypography
import timber.log.Timber
import world.eve.coto.R

/**
 * Renders the bottom sheet content for a specific [ContentKind].
 *
 * Shows a done icon, title, description, and a "Proceed" button.
 */
@Composable
fun BottomSheetContent(
    type: ContentKind,
    onConfirm: () -> Unit = NoOpSheetAction,
    onCancel: () -> Unit = NoOpHandler
) {
    // Runs on every composition of this function, so one sheet can log this more than once.
    Timber.i("BottomSheetContent: type: $type")
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_done_green),
            contentDescription = stringResource(id = R.string.done),
            modifier = Modifier.size(48.dp)
        )
        // type.value fills the title's format argument; the description below uses the same
        // argument.
        Text(
            text = stringResource(id = R.string.block_success_title, type.value),
            modifier = Modifier.padding(start = 43.5.dp, top = 20.dp, end = 43.5.dp),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.subTitle1SemiBold
        )
        Text(
            text = stringResource(id = R.string.block_success_description, type.value),
            modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body1Reg
        )
        // remember keyed on both callbacks keeps the same SequentialCallback across recompositions
        // and builds a new one only when either callback changes, so the button's onClick stays
        // stable.
        ShareButton(
            text = stringResource(id = R.string.proceed),
            onClick = remember(onConfirm, onCancel) { SequentialCallback(onConfirm, onCancel) },
            modifier = Modifier.padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 24.dp)
        )
    }
}

/**
 * Shows [BottomSheetContent] for [type] in a dynamic bottom sheet; confirming dismisses the sheet.
 */
fun Context.showBottomSheet(type: ContentKind, onCancel: () -> Unit) {
    showDynamicBottomSheet(Color.White, null) { onDismiss ->
        BottomSheetContent(type, onDismiss, onCancel)
    }
}
