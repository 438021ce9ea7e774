/*
 * Builds the profile settings screen from the view model's state flow and sends every user action
 * back to that view model through method references. On first entry it asks the view model to load
 * the user id, app version and history visibility, and it turns error events from the state into
 * toasts. The screen has a top bar, a scrollable column of setting sections and a bottom bar with
 * logout, delete account, legal links and the version. Three remembered booleans, kept only in the
 * UI, control the logout dialog and the two legal bottom sheets.
 */
package profilesettings.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.showToast
import app.invite.ListItem
import app.invite.ShareItem
import loading.LoadingOverlay
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import app.toolbar.SettingsTopBar
import app.webdialog.AlertDialog
import app.webdialog.CustomBottomSheetDialog
import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.ui.compositions.cards.SettingsCard
import kotlinx.coroutines.flow.update
import world.eve.coto.R
import kotlinx.coroutines.cancel

@Composable
fun UserProfileSettingsScreen(
    modifier: Modifier = Modifier,
    viewModel: UserProfileSettingsViewModelImpl = viewModel<UserProfileSettingsViewModelImpl>()
) {
    // Delegated state, so the screen recomposes each time the view model's flow emits a new state.
    val uiState by viewModel.uiState.collectAsState()
    // These flags are held with remember, so they survive recomposition but not leaving and
    // re-entering the screen.
    val showLogoutDialog = remember { mutableStateOf(false) }
    val showTermsDialog = remember { mutableStateOf(false) }
    val showPrivacyDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Keyed on Unit, so this runs once when the screen enters composition and not on later
    // recompositions; the three calls run one after another in the same coroutine.
    LaunchedEffect(Unit) {
        viewModel.getUserId()
        viewModel.loadAppVersion()
        viewModel.loadHistoryVisibility()
    }

    // Keyed on the event itself, so the effect restarts each time the state carries a different
    // screen event.
    LaunchedEffect(uiState.screenEvent) {
        val screenEvent = uiState.screenEvent
        if (screenEvent is ScreenEvent.ErrorStateMessage) {
            // An error event may carry a string resource, a raw message or both, and the toast
            // helper receives both.
            context.showToast(
                msgResId = screenEvent.messageRes,
                message = screenEvent.message
            )
            // Writing NoEvent back into the view model's state clears the handled error. The key
            // then changes again, so a later error, even an equal one, restarts this effect and
            // shows a new toast.
            viewModel.uiState.update { it.copy(screenEvent = ScreenEvent.NoEvent) }
        }
    }

    Scaffold(
        modifier = modifier,
        //Top Bar
        topBar = {
            SettingsTopBar(
                modifier = Modifier.background(color = LocalEveColors.current.getWhite()),
                title = stringResource(R.string.setting),
                showBackIcon = true,
                onBackClick = viewModel::OnBackClicked
            )
        },
        //Bottom Bar
        bottomBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tapping logout only raises the local dialog flag, and the view model is told
                // only from the dialog's confirm action. Delete account below, by contrast, goes
                // straight to the view model with no dialog here.
                ListItem(
                    state = ShareItem.IconText(
                        title = stringResource(R.string.log_out),
                        horizontalArrangement = Arrangement.Center,
                        pressedColor = LocalEveColors.current.getGray828282()
                    ),
                    onClick = { showLogoutDialog.value = true },
                )
                // Matching 16dp spacers put equal space above and below the divider that separates
                // logout from delete account.
                Spacer(
                    modifier = Modifier.height(16.dp)
                )
                Divider()
                Spacer(
                    modifier = Modifier.height(16.dp)
                )

                ListItem(
                    state = ShareItem.Text(
                        title = stringResource(R.string.delete_account),
                        horizontalArrangement = Arrangement.Center,
                        contentColorDefault = LocalEveColors.current.getRedF64670(),
                        pressedColor = LocalEveColors.current.getRedF64670()
                    ),
                    onClick = viewModel::OnDeleteAccountClicked,
                )

                //Terms and Condition - Privacy Policy
                LegalLinks(
                    onTermsClick = { showTermsDialog.value = true },
                    onPrivacyClick = { showPrivacyDialog.value = true },
                )
                // This shows whatever version string the state holds, which loadAppVersion fills
                // in at entry.
                AppVersionText(uiState.appVersion)

            }

        },
        backgroundColor = LocalEveColors.current.getWhite(),
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(innerPadding)
        ) {
            // Padding comes after verticalScroll in the chain, so it pads the content inside the
            // scrolling area and not the viewport.
            Column(
                modifier =
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(
                            start = 16.dp, end = 16.dp,
                            top = 28.dp
                        )
            ) {
                //Account Privacy
                SettingsItem(
                    title = stringResource(R.string.account_privacy),
                    icon = R.drawable.ic_visibility,
                    subtitle = stringResource(R.string.visibility),
                    description = uiState.userPrivacyDesc,
                    onClick = viewModel::OnAccountVisibilityClicked
                )

                //Tune your feed
                SettingsItem(
                    title = stringResource(R.string.tune_your_feed),
                    icon = R.drawable.ic_interests,
                    subtitle = stringResource(R.string.interests),
                    description = uiState.userInterests,
                    onClick = viewModel::TuneYourFeedClicked
                )
                // The history entry is shown only while the state flag is true. It has no
                // description, so its card uses the default null.
                if (uiState.historySettingsVisibility) {
                    SettingsItem(
                        title = stringResource(R.string.privacy_and_setting),
                        icon = R.drawable.ic_history_settings,
                        subtitle = stringResource(R.string.history_setting),
                        onClick = viewModel::OnHistorySettingClicked
                    )
                }
                // The password entry follows the same rule and depends on its own state flag.
                if (uiState.shouldShowChangePassword) {
                    SettingsItem(
                        title = stringResource(R.string.account_setting),
                        icon = R.drawable.ic_password,
                        subtitle = stringResource(R.string.password),
                        onClick = viewModel::OnPasswordSettingClicked
                    )
                }
            }
        }

        // The dialog is composed inside the Scaffold content after the column. Both of its actions
        // clear the flag, so it closes whichever button is pressed.
        if (showLogoutDialog.value) {
            LogoutDialog(
                onConfirm = {
                    showLogoutDialog.value = false
                    viewModel.onLogoutConfirmed()
                },
                onDismiss = { showLogoutDialog.value = false },
            )
        }

        // Show loading spinner
        if (uiState.isLoading) {
            // The overlay comes last in the content, so it draws above the settings column and the
            // dialog while isLoading is true.
            LoadingOverlay()
        }
    }
    /* Dialogs*/
    if (showTermsDialog.value) {
        // The flag is cleared in the same pass that composes the sheet. If the URL in the state is
        // empty, nothing is composed and the tap has no visible effect.
        showTermsDialog.value = false
        uiState.termsAndConditionUrl.takeIf { it.isNotEmpty() }
            ?.let { url ->
                CustomBottomSheetDialog(url)
            }
    }
    // The privacy policy sheet works the same way as the terms sheet above, but reads
    // privacyPolicyUrl.
    if (showPrivacyDialog.value) {
        showPrivacyDialog.value = false
        uiState.privacyPolicyUrl.takeIf { it.isNotEmpty() }
            ?.let { url ->
                CustomBottomSheetDialog(url)
            }
    }

}

/**
 * Wraps AlertDialog with the logout strings and gray colors. Cancel goes to onDismiss and confirm
 * goes to onConfirm, and the caller clears its own flag in both.
 */
@Composable
fun LogoutDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        title = stringResource(R.string.logout_dialog_title),
        message = stringResource(R.string.logout_dialog_message),
        messageColor = LocalEveColors.current.getGray828282(),
        buttonColor = LocalEveColors.current.getGray585858(),
        confirmText = stringResource(R.string.log_out),
        dismissFirst = true,
        cancelAction = onDismiss,
        cancelText = stringResource(R.string.cancel),
        confirmAction = onConfirm,
    )
}

/**
 * Gray bold heading with 24dp above and 8dp below; it starts each group drawn by SettingsItem.
 */
@Composable
fun SectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
        color = LocalEveColors.current.getGray828282(),
        style = LocalTypography.current.body1Bold
    )
}

/**
 * Pairs a section heading (title) with a tappable card that shows the icon, subtitle and an
 * optional description. The click is forwarded unchanged to the card.
 */
@Composable
fun SettingsItem(
    title: String,
    @DrawableRes icon: Int,
    subtitle: String,
    description: String? = null,
    onClick: () -> Unit
) {
    //Title
    SectionTitle(title)
    //Icon - SubTitle and Description
    SettingsCard(
        icon = icon,
        title = subtitle,
        description = description,
        onClick = { onClick() }
    )
}

/**
 * Lays out the privacy link, the "and" text and the terms link in a centered row. The callbacks
 * only raise the screen's sheet flags.
 */
@Composable
fun LegalLinks(
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 10.dp, end = 10.dp
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //Privacy Policy
        NavigationIcon(
            onClick = onPrivacyClick,
            textRes = R.string.privacy_policy
        )
        // The connecting word gets 4dp on each side, so it does not touch the underlined links.
        Text(
            stringResource(R.string.and_text),
            modifier = Modifier.padding(
                start = 4.dp,
                end = 4.dp
            ),
            color = LocalEveColors.current.getGray828282(),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body2Reg
        )
        //Terms Of Usage
        NavigationIcon(
            onClick = onTermsClick,
            textRes = R.string.terms_of_usage
        )
    }

}

/**
 * Draws the resource string as underlined, accent-colored ClickableText. The character offset that
 * ClickableText passes is ignored, so a tap anywhere on the text calls onClick.
 */
@Composable
fun NavigationIcon(
    onClick: () -> Unit,
    @StringRes textRes: Int,
) {
    ClickableText(
        text = AnnotatedString(stringResource(textRes)),
        style = LocalTypography.current.buttonRegularUnderline.copy(
            color = LocalEveColors.current.accent,
            textDecoration = TextDecoration.Underline
        ),
        onClick = { onClick() }
    )
}

@Composable
fun AppVersionText(version: String) {
    // The version is passed as the format argument of the version_text resource and shown centered
    // in gray under the legal links.
    Text(
        text = stringResource(R.string.version_text, version),
        modifier = Modifier.padding(
            top = 8.dp,
            bottom = 14.dp,
        ),
        color = LocalEveColors.current.getGray828282(),
        style = LocalTypography.current.body2Reg,
        textAlign = TextAlign.Center
    )
}
