/*
 * An injectable class that holds a private UserFactory and has no members.
 */
package welbevo

import javax.inject.Inject

class UserProvider @Inject constructor(
    private val factory: UserFactory
) {

}
