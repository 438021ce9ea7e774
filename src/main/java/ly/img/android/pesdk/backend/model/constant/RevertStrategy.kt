package ly.img.android.pesdk.backend.model.constant

/** How a settings value is saved and restored for undo. */
enum class RevertStrategy {
    /** Not part of the undo history. */
    NONE,
    /** The value itself is kept (immutable or primitive values). */
    PRIMITIVE,
    /** A clone of the value is kept. */
    CLONE_REVERT,
    /** The value saves and restores itself. */
    REVERTIBLE_INTERFACE
}
