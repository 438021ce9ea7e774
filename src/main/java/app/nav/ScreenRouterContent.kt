package app.nav

import app.compose.Composer
import app.navigation.NavigationRouter
import app.nav.config.NavController
import kotlin.jvm.functions.Function2

private class ScreenRouterContent(
    private val content: NavigationRouter,
    private val navigator: NavController,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The lowest bit of the changed mask is always set, whatever the caller passed.
        ScreenRouter(
            content = content,
            navigator = navigator,
            p1,
            changed or 0b1
        )
    }
}
