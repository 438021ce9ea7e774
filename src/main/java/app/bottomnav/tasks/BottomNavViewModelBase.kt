/*
 * Empty abstract ViewModel base with no members of its own.
 */
package app.bottomnav.tasks

import androidx.lifecycle.ViewModel

abstract class BottomNavViewModelBase : ViewModel() {

}
