/*
 * Asks for one Android runtime permission from Compose and reports the outcome through the
 * caller's callbacks. requestPermission keeps remembered flags across recompositions. Each
 * composition picks a branch from the permission status and those flags: show a rationale or
 * settings dialog through showPermissionDialog, launch the system request, or report. The
 * launcher's result callback writes back into the flags and clears the in-flight markers so a
 * later composition may ask again. Every onPermissionAction, onRationalDenied and
 * onPermissionNotAvailable call sits behind one shared once-only flag, so at most one guarded
 * report fires per remembered instance.
 */
package ui.permission

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import java.util.Date
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp


/**
 * Reads the attempt count that is compared with maxRequestCount before any rationale or launch.
 */
fun countValue(requestCount: MutableState<Int>) = requestCount.value


/**
 * Re-decides on each composition whether to report a grant, show a dialog or launch the prompt,
 * with attempts capped at maxRequestCount.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun requestPermission(
    permission: String,
    rationaleTitle: String,
    rationaleBody: String,
    settingsRationaleTitle: String,
    settingsRationaleBody: String,
    onPermissionAsked: () -> Unit,
    onPermissionAction: (isGranted: Boolean) -> Unit,
    onRationalDenied: () -> Unit,
    openSettings: () -> Unit,
    onPermissionNotAvailable: () -> Unit,
    showRationaleCancel :Boolean = false,
    showSettingsCancel :Boolean = true,
    showRationaleFlow: Boolean = true,
    showSettingsRationale: Boolean = true,
    maxRequestCount: Int = 1
) {


    // Set only by the result callback after a denial that looks automatic, and switches to the
    // settings-dialog branch.
    val showSettingsDialog = remember { mutableStateOf(false) }
    // Epoch millis of the last launch attempt, used for the 200 ms check in the result callback.
    val lastAskedTime = remember { mutableStateOf(0L) }
    // Counts attempts against maxRequestCount, and a rationale Cancel also counts as one.
    val requestCount = remember { mutableStateOf(0) }
    // Set by the Cancel button of either dialog, and leads to a single onRationalDenied report.
    val shouldShowSettings = remember { mutableStateOf(false) }
    // True while a launched request awaits its result, so recompositions don't launch it twice.
    val settingsShown = remember { mutableStateOf(false) }
    // The once-only guard shared by every outcome report below.
    val rationaleDenied = remember { mutableStateOf(false) }
    // 0 means idle, 1 means asked via the rationale dialog and 2 means asked directly; only 2 can
    // open the settings dialog.
    val askState = remember { mutableStateOf(0) }

    val filePermission = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionAsked()
        // Example: a launch at t=1000 denied at t=1050 gives 50, which is under the 200 ms limit.
        val doAskedTime = Date().time - lastAskedTime.value
        // A denial arriving almost immediately after a direct request means the system no longer shows the prompt
        if (doAskedTime < 200 && askState.value == 2 && !isGranted) {
            showSettingsDialog.value = true
        } else if (countValue(requestCount) >= maxRequestCount) {
            if (!rationaleDenied.value) {
                rationaleDenied.value = true
                onPermissionAction(isGranted)
            }
        }
        // Clears the in-flight markers so a later composition may launch again.
        askState.value = 0
        settingsShown.value = false
    }

    // The status read here chooses the branch, and Granted outranks every flag.
    val filePermissionState = rememberPermissionState(permission)

    // A granted status is reported once, however often this recomposes, once the composition is
    // applied: a state the caller made in this composition and set during it would recompose nothing.
    if (filePermissionState.status is PermissionStatus.Granted) {
        if (!rationaleDenied.value) {
            rationaleDenied.value = true
            SideEffect { onPermissionAction(true) }
        }
    } else {
        // True when the system asks for a rationale, typically after the user has denied once.
        val shouldShowRationale = filePermissionState.status.shouldShowRationale

        // Branch order matters: a dialog Cancel outranks the settings dialog, which outranks any
        // new request.
        if (shouldShowSettings.value) {
            if (!rationaleDenied.value) {
                rationaleDenied.value = true
                onRationalDenied()
            }
        } else if (showSettingsDialog.value) {
            // Open settings runs openSettings and Cancel sets shouldShowSettings.
            if (showSettingsRationale) {
                showPermissionDialog(
                    title = settingsRationaleTitle,
                    body = settingsRationaleBody,
                    confirmAction = {
                        shouldShowSettings.value = true
                    },
                    cancelAction = EmptyAction,
                    onDismissRequest = openSettings,
                    useSettingsButton = true,
                    showCancelButton=showSettingsCancel
                )
            } else if (!rationaleDenied.value) {
                // Reported once, after the composition is applied, as the granted status is.
                rationaleDenied.value = true
                SideEffect {
                    onPermissionNotAvailable()
                    onPermissionAction(false)
                }
            }
        } else {

            if (shouldShowRationale) {
                // Once the cap is reached, this branch shows nothing, launches nothing and reports
                // nothing.
                if (countValue(requestCount) < maxRequestCount) {
                    if (showRationaleFlow) {
                        // OK launches at most once while a result is pending; Cancel spends an
                        // attempt and ends in onRationalDenied.
                        showPermissionDialog(
                            title = rationaleTitle,
                            body = rationaleBody,
                            confirmAction = {
                                requestCount.value = countValue(requestCount) + 1
                                shouldShowSettings.value = true
                                askState.value = 1
                            },
                            cancelAction = {
                                askState.value = 1
                                lastAskedTime.value = Date().time
                                if (!settingsShown.value) {
                                    requestCount.value = countValue(requestCount) + 1
                                    settingsShown.value = true
                                    filePermission.launch(filePermissionState.permission)
                                }
                            },
                            onDismissRequest = EmptyDismissAction,
                            useSettingsButton = false,
                            showCancelButton = showRationaleCancel

                        )
                    } else if (!rationaleDenied.value) {
                        rationaleDenied.value = true
                        SideEffect { onPermissionAction(false) }
                    }
                }
            } else {
                // Marks a direct request and restamps its time on every composition that passes
                // through here.
                askState.value = 2
                lastAskedTime.value = Date().time
                // Example with the default cap of 1: the first pass sees count 0, sets it to 1 and
                // launches; later passes launch nothing.
                if (!settingsShown.value && countValue(requestCount) < maxRequestCount) {
                    requestCount.value = countValue(requestCount) + 1
                    settingsShown.value = true
                    // The launch waits until the composition is applied, as the reports do.
                    SideEffect {
                        filePermission.launch(filePermissionState.permission)
                    }
                }
            }
        }
    }
}


// The confirm button runs onDismissRequest (settings variant) or cancelAction; the dismiss button runs confirmAction.
@Composable
fun showPermissionDialog(
    title: String,
    body: String,
    confirmAction: () -> Unit,
    cancelAction: () -> Unit = EmptyAction,
    onDismissRequest: () -> Unit = EmptyDismissAction,
    useSettingsButton: Boolean = false,
    showCancelButton: Boolean = true
) {
    // Only the buttons act, and the dialog goes away only when the caller's flags change its
    // branch.
    AlertDialog(
        onDismissRequest = EmptyOpenSettingsAction,
        confirmButton = {
            if (useSettingsButton) TextButton(onClick = onDismissRequest) {
                Text("Open settings")
            } else TextButton(onClick = cancelAction) {
                Text("OK")
            }
        },
        modifier = Modifier.padding(20.dp),
        dismissButton = {
            if (showCancelButton)
                TextButton(onClick = confirmAction) {
                    Text("Cancel")
                }
        },
        title = {
            Text(title)
        },
        text = {
            Text(body)
        },
    )
}
