package mappers

import javax.inject.Inject

/**
 * Injected into the community type view model, which builds its selection items itself; it has no
 * members of its own.
 */
class JoiningTypeSingleSelectionMapper @Inject constructor()
