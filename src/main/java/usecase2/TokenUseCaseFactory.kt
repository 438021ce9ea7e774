/*
 * Declares an injectable class with an empty constructor and no members.
 */
package usecase2

import javax.inject.Inject

class TokenUseCaseFactory @Inject constructor()
