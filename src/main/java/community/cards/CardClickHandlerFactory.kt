/*
 * Declares an injectable class with an empty constructor and no members.
 */
package community.cards

import javax.inject.Inject

class CardClickHandlerFactory @Inject constructor(
)
