/*
 * An abstract ViewModel that declares nothing beyond what ViewModel provides.
 */
package landeren.app

import androidx.lifecycle.ViewModel

abstract class FacialIntroBaseViewModel : ViewModel()
