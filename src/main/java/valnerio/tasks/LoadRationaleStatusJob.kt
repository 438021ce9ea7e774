/*
 * Reads whether the contacts permission rationale was already shown and copies the flag into
 * uiState. A failed read counts as not shown.
 */
package valnerio.tasks

import com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl
import results.ResultUnwrap
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun AskContactPermissionsViewModelImpl.loadRationaleStatus() {
    val isShown = ResultUnwrap.getOrElse(permissionRepository.isPermissionShown()) { false }
    Timber.i("ContactsSync check Rational dialog shown status for contacts, isShown = $isShown")

    // update retries the copy against the latest state, so other fields changed concurrently are
    // kept.
    this.uiState.update {
        it.copy(isPermissionDialogShown = isShown)
    }
}
