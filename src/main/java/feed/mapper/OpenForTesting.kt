package feed.mapper

/**
 * Marks the mappers that tests may subclass; it adds no behaviour of its own.
 */
@Target(AnnotationTarget.CLASS)
annotation class OpenForTesting
