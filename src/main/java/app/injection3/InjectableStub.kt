/*
 * Class with an empty injectable constructor and no members.
 */
package app.injection3

import javax.inject.Inject

class InjectableStub @Inject constructor()
