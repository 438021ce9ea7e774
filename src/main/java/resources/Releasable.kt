package resources

/**
 * A resource that is let go of once, when its owner is done with it.
 */
interface Releasable {
    fun release()
}
