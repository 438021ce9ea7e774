/*
 * Declares an injectable class with no dependencies, members or state.
 */
package app.content.di

import javax.inject.Inject

class ContentSearchFactory @Inject constructor()
