package font

/**
 * The base of the families that stand for a system font by its name (NamedFont).
 */
abstract class AbstractFont : ResourceProvider()
