/*
 * Third link: injection passes in a LeafWrapper, which itself needs LeafDependency.
 */
package app.chain

import javax.inject.Inject

class WrapperHolder @Inject constructor(val wrapper: LeafWrapper)
