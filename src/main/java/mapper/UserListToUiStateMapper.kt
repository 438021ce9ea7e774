package mapper

import javax.inject.Inject

/**
 * The mapper from users to the cards of a user list, as the main activity's view model and the
 * user listing are given it; the card builders themselves are in app.userlist.mapper.CardStateFactory.
 */
class UserListToUiStateMapper @Inject constructor()
