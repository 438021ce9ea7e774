/*
 * Empty abstract ViewModel base that adds no state or behavior of its own.
 */
package selectcommunity.viewmodel.coroutines

import androidx.lifecycle.ViewModel

abstract class SelectCommunityViewModelBase : ViewModel()
