/*
 * Empty abstract ViewModel base for post search, adding no members.
 */
package searchpost

import androidx.lifecycle.ViewModel

abstract class SearchPostViewModel : ViewModel()
