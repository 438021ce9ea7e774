/*
 * Empty class whose @Inject constructor lets a JSR-330 injector create it with no arguments.
 */
package app.injection5

import javax.inject.Inject

class InjectedPresenter @Inject constructor()
