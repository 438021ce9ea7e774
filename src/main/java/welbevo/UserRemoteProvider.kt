/*
 * An injectable class that exposes its UserListMapper2 as a public property.
 */
package welbevo

import app.user.data.UserListMapper2
import javax.inject.Inject

class UserRemoteProvider @Inject constructor(
    val remote: UserListMapper2
) {

}
