package app.user.repository

import app.user.data.UserListMapper2
import javax.inject.Inject

/** Maps the rows of a user search; each row's users go through userDataMapper. */
class UserSearchMapper @Inject constructor(val userResponseMapper: UserResponseMapper)

class UserResponseMapper @Inject constructor(val userDataMapper: UserListMapper2)
