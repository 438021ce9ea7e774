/*
 * Persists whether the contacts permission rationale was shown through the permission repository.
 */
package valnerio.tasks

import com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl

internal suspend fun AskContactPermissionsViewModelImpl.saveRationaleStatus(
    isRationaleShown: Boolean
) {
    permissionRepository.setPermissionShown(isRationaleShown)
}
