package drawing

/**
 * Anchors a drawn element can be placed against.
 */
class Anchors {
    /** One anchor line. */
    class Anchor
}
