/*
 * An injectable class with an empty constructor and no members or state.
 */
package app.ralrilio.injection

import javax.inject.Inject

class FacialVerificationFailedFactory @Inject constructor()
