package listresult

import javax.inject.Inject

/** Handed to GetGenderSelectionConfigUseCase, which reads the config's gender selection as it is. */
class GenderSelectionMapper @Inject constructor()
