/*
 * Top of the chain: requesting it makes Dagger build WrapperHolder, LeafWrapper and LeafDependency
 * first.
 */
package app.chain

import javax.inject.Inject

class NestedHolder @Inject constructor(val holder: WrapperHolder)
