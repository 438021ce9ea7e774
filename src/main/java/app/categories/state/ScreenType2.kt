/*
 * Two singleton screen kinds, so a when over ScreenType2 can be exhaustive.
 */
package app.categories.state

sealed class ScreenType2 {
    object SearchScreen : ScreenType2()
    object LandingScreen : ScreenType2()
}
