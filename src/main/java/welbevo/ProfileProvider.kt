/*
 * An injectable class that holds a private UserProvider and has no members.
 */
package welbevo

import javax.inject.Inject

class ProfileProvider @Inject constructor(
    private val provider: UserProvider
) {

}
