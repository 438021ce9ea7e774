/*
 * Leaf of an injectable chain; Dagger builds it with no arguments.
 */
package app.chain

import javax.inject.Inject

class LeafDependency @Inject constructor()
