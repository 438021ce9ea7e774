/*
 * Second link of the chain; injection supplies a LeafDependency instance.
 */
package app.chain

import javax.inject.Inject

class LeafWrapper @Inject constructor(val leaf: LeafDependency)
