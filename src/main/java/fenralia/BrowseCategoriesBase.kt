/*
 * An abstract ViewModel that adds no members of its own.
 */
package fenralia

import androidx.lifecycle.ViewModel

abstract class BrowseCategoriesBase : ViewModel() { }
