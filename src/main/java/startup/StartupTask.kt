package startup

/**
 * Work that starts with the main activity's view model: it is started once, when the view model
 * is built.
 */
fun interface StartupTask {
    fun start()
}
