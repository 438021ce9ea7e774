/*
 * Declares an empty abstract ViewModel base that adds no members.
 */
package dormelix.coroutines

import androidx.lifecycle.ViewModel

abstract class InterestsBaseViewModel : ViewModel()
