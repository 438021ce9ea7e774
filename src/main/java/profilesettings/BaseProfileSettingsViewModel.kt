/*
 * Empty abstract ViewModel base that adds no members of its own.
 */
package profilesettings

import androidx.lifecycle.ViewModel

abstract class BaseProfileSettingsViewModel : ViewModel()
