package profilesettings

import androidx.lifecycle.k1_2

/**
 * Common base type for the profile settings view models. It declares no members.
 */
abstract class BaseProfileSettingsViewModel : k1_2()
