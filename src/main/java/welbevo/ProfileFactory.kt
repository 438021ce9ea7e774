/*
 * An injectable class that takes no dependencies and has no members.
 */
package welbevo

import javax.inject.Inject

class ProfileFactory @Inject constructor(

)
