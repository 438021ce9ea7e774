/*
 * Runs a Compose runtime-permission flow. On each recomposition, requestPermissions reads the
 * permission status through Accompanist and then does one of four things: reports success,
 * composes a rationale or settings dialog through showRationaleDialog, or starts the system
 * request through an activity-result launcher. Remembered state is shared between composition and
 * the launcher callback. requestCount limits launches against maxRequests, requesting blocks
 * overlapping launches, and resultDelivered lets onPermissionAction, settingsAction and
 * dismissAction fire at most once between them. If an automatic launch comes back denied in under
 * 200 ms, the flow switches to the settings dialog instead of reporting failure.
 */
package ui.permission

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import java.util.Date
import world.eve.coto.R

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun requestPermissions(
    permissions: List<String>,
    onPermissionAction: (Boolean) -> Unit,
    openSettings: () -> Unit,
    title: String = stringResource(R.string.multiple_permissions_required),
    rationaleMessage: String = stringResource(id = R.string.permission_is_important),
    settingsTitle: String = stringResource(R.string.multiple_permissions_required),
    settingsMessage: String = stringResource(id = R.string.permission_is_important_setting),
    rationaleAction: () -> Unit = DefaultPermissionAction.instance,
    settingsAction: () -> Unit = DefaultSettingsAction.instance,
    dismissAction: () -> Unit = DefaultDismissAction.instance,
    showRationale: Boolean = false,
    showSettings: Boolean = true,
    showDenied: Boolean = true,
    showDismiss: Boolean = true,
    maxRequests: Int = 1
) {
    // Set only by the result callback after a fast denial. Once true, this branch takes priority
    // over the rationale and automatic-request branches.
    var showSettingsDialog by remember { mutableStateOf(false) }
    // Epoch milliseconds; the callback subtracts it from the current time to measure how quickly
    // the result arrived.
    var launchTime by remember { mutableStateOf(0L) }
    // Adds 1 for each automatic launch and 2 for each rationale confirm. It is compared with
    // maxRequests before launching and before composing the rationale dialog.
    var requestCount by remember { mutableStateOf(0) }
    // Set by the dismiss button of either dialog. After that only settingsAction runs, once,
    // unless every permission becomes granted.
    var dismissed by remember { mutableStateOf(false) }
    var requesting by remember { mutableStateOf(false) }
    // Never reset, so once the first outcome is reported, later grants or denials go unreported
    // for as long as this state lives.
    var resultDelivered by remember { mutableStateOf(false) }
    // 0: なし, 1: ダイアログからのリクエスト, 2: 自動リクエスト
    var requestSource by remember { mutableStateOf(0) }

    // The callback runs outside composition and only changes remembered state or calls the
    // supplied lambdas. rationaleAction runs first for every result, whatever the outcome.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsResult ->
        rationaleAction()
        // Starts true; an empty result map, which a cancelled request delivers, is reported as not granted.
        var allGranted = true
        for (entry in permissionsResult.entries) {
            if (!entry.value) {
                allGranted = false
            }
        }
        // Example: a launch at t=1000 and a denial at t=1150 give elapsed 150, which is under the
        // 200 ms threshold.
        val elapsed = Date().time - launchTime
        // Only a denied result from an automatic request (source 2) that returns this fast takes
        // this path. Slower results, granted results and results from the rationale dialog go to
        // the else branch.
        if (elapsed < 200L && requestSource == 2 && !allGranted) {
            // 自動リクエストから200ms未満で拒否が返った場合は設定ダイアログを表示する
            if (requestCount <= maxRequests) {
                // With maxRequests 1, the automatic launch leaves requestCount at 1, and 1 <= 1
                // opens the settings dialog. Otherwise nothing is reported.
                showSettingsDialog = true
            }
        } else {
            if (!resultDelivered) {
                resultDelivered = true
                onPermissionAction(allGranted && permissionsResult.isNotEmpty())
            }
            // Reset only here, so after a fast denial requestSource stays 2.
            requestSource = 0
        }
        // Cleared on both paths, so a later recomposition may launch again if requestCount still
        // allows it.
        requesting = false
    }

    val permissionsState = rememberMultiplePermissionsState(permissions)

    // Checked first, so a grant wins over the dismissed and settings-dialog flags.
    if (permissionsState.allPermissionsGranted) {
        // すべての権限が許可されました。
        if (!resultDelivered) {
            resultDelivered = true
            onPermissionAction(true)
        }
    } else {
        val shouldShowRationale = permissionsState.shouldShowRationale
        // Checked before showSettingsDialog, so dismissing either dialog stops any further dialogs
        // and launches.
        if (dismissed) {
            if (!resultDelivered) {
                resultDelivered = true
                settingsAction()
            }
        } else if (showSettingsDialog) {
            // When showSettings is false, no dialog is shown and the flow ends as a denial:
            // dismissAction runs, then onPermissionAction(false).
            if (showSettings) {
                // 設定アプリへの遷移を促すダイアログ表示
                showRationaleDialog(
                    title = settingsTitle,
                    message = settingsMessage,
                    onDismiss = {
                        dismissed = true
                    },
                    onOpenSettings = {
                        openSettings()
                    },
                    showOpenSettings = true,
                    showDismiss = showDismiss
                )
            } else if (!resultDelivered) {
                resultDelivered = true
                dismissAction()
                onPermissionAction(false)
            }
        } else if (shouldShowRationale) {
            // Once requestCount reaches maxRequests, this branch composes nothing and reports
            // nothing.
            if (requestCount < maxRequests) {
                if (showDenied) {
                    // Rationaleダイアログ表示
                    showRationaleDialog(
                        title = title,
                        message = rationaleMessage,
                        onDismiss = {
                            dismissed = true
                            requestSource = 1
                        },
                        onConfirm = {
                            requestSource = 1
                            launchTime = Date().time
                            if (!requesting) {
                                // Example: with maxRequests 1, one confirm from 0 sets the count
                                // to 2, and 2 < 1 is false, so the rationale dialog is not
                                // composed again.
                                requestCount += 2
                                requesting = true
                                launcher.launch(permissions.toTypedArray())
                            }
                        },
                        showDismiss = showRationale
                    )
                } else if (!resultDelivered) {
                    // With showDenied false, a rationale case is reported at once as a denial,
                    // without any dialog.
                    resultDelivered = true
                    onPermissionAction(false)
                }
            }
        } else {
            // These writes run on every recomposition that reaches this branch, so launchTime
            // reflects the latest such pass.
            requestSource = 2
            launchTime = Date().time
            // requesting and requestCount change during composition, so recompositions before the
            // result arrives do not launch again.
            if (!requesting && requestCount < maxRequests) {
                requestCount += 1
                requesting = true
                // SideEffect holds the launch until the composition is applied, so the launcher is
                // not called during composition itself.
                SideEffect {
                    launcher.launch(permissions.toTypedArray())
                }
            }
        }
    }
}

/**
 * Composes one AlertDialog with a single action button and an optional dismiss button. The caller
 * shows or hides the dialog by composing it or not.
 */
@Composable
fun showRationaleDialog(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit = DefaultRationaleAction.instance,
    onOpenSettings: () -> Unit = DefaultOpenSettingsAction.instance,
    showOpenSettings: Boolean = false,
    showDismiss: Boolean = true
) {
    // onDismissRequest only logs, so back presses and taps outside the dialog leave it on screen.
    AlertDialog(
        onDismissRequest = PermissionLogAction.instance,
        confirmButton = {
            if (showOpenSettings) {
                // In settings mode onConfirm is ignored; in rationale mode (below) onOpenSettings
                // is ignored.
                TextButton(onClick = onOpenSettings, content = PermissionDialogContent.openSettingsLabel)
            } else {
                TextButton(onClick = onConfirm, content = PermissionDialogContent.confirmLabel)
            }
        },
        modifier = Modifier.padding(20.dp),
        dismissButton = {
            if (showDismiss) {
                // When showDismiss is false, this dialog offers no way to call onDismiss.
                TextButton(onClick = onDismiss, content = PermissionDialogContent.dismissLabel)
            }
        },
        title = {
            Text(title)
        },
        text = {
            Text(message)
        }
    )
}
