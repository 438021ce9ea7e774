/*
 * Asks for READ_CONTACTS and turns the answer into a contact sync or a step back. On each
 * recomposition it reads the current grant. While no grant exists and the local showRationale flag
 * is still false, it composes ContactsPermission. The callbacks of ContactsPermission sync
 * contacts or navigate up. After an in-app answer they also record the choice in analytics and the
 * view model's uiState, save the rationale status, and then raise showRationale so the prompt is
 * not composed again. The settings route goes through an activity-result launcher, which re-reads
 * the grant when the settings screen returns.
 */
package app.contacts.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import valnerio.tasks.saveRationaleStatus
import cache.AskContactsPermissionUiState
import com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.permission.ContactsPermission
import timber.log.Timber

@Composable
fun AskContactPermissions(
    viewModel: AskContactPermissionsViewModelImpl =
        viewModel(),
) {
    // Kept only across recompositions of this composable and never reset here. Once an answer sets
    // it to true, the prompt below stays hidden even if the permission is still missing.
    val showRationale = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Read directly on each recomposition rather than observed, so a change of grant is noticed
    // only when something else recomposes this function.
    val hasPermission =
        (
            checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS,
            ) == PackageManager.PERMISSION_GRANTED
        )

    // Re-checks the permission when the user comes back from the app settings screen
    val settingsLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The ActivityResult passed to this lambda is ignored. The only thing checked is
            // whether the grant now exists.
            val granted =
                checkSelfPermission(
                    context,
                    Manifest.permission.READ_CONTACTS,
                ) == PackageManager.PERMISSION_GRANTED
            if (granted) {
                Timber.i("Settings Permission Granted")
                viewModel.syncContacts()
            } else {
                // A denial after visiting settings leaves the screen instead of showing the prompt
                // again.
                viewModel.navigateUp()
                Timber.i("Settings Permission not Granted")
            }
            Timber.i("Settings Contacts Permission Settings result")
        }

    viewModel.run {
        if (!showRationale.value && !hasPermission) {
            Timber.i("asking for Contacts permission")
            // onPermissionAction tracks "contact_access" with code 1 when granted and 2 when
            // denied, before the sync or navigate-up branch.
            ContactsPermission(
                onPermissionAction = { granted ->
                    val accessCode = if (granted) 1 else 2
                    viewModel.tracker.track(
                        "contact_access",
                        mapOf("contact_access" to accessCode),
                    )
                    if (granted) {
                        Timber.i("Contacts Permission Granted as $granted")
                        viewModel.syncContacts()
                    } else {
                        viewModel.navigateUp()
                        Timber.i("Contacts Permission Not Granted")
                    }
                    Timber.i("setting Rational dialog shown status for contacts as $granted")
                    viewModel.uiState.update { AskContactsPermissionUiState(it.id, granted) }
                    Timber.i("Setting Contact permission $granted")
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                        // This is launched in viewModelScope on the main dispatcher, so the save
                        // can outlive this composable. showRationale is set right after the
                        // launch, without waiting for the save to finish.
                        viewModel.saveRationaleStatus(granted)
                    }
                    showRationale.value = true
                },
                openSettings = {
                    val intent =
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        ).apply {
                            // The "package" URI with this app's package name makes the settings
                            // intent open this app's own details page.
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                    settingsLauncher.launch(intent)
                },
                onRationalDenied = {
                    Timber.i("isRationaleShown denied Clicked no op here")
                    viewModel.navigateUp()
                },
            )
        }
    }
}
