/*
 * Has no members; its empty injectable constructor ends the WrapperHolder chain.
 */
package injection

import javax.inject.Inject

class RootDependency @Inject constructor()
