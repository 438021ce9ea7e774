/*
 * Tag validation outcomes: too many tags, a tag too long, or none.
 */
package app.autocomplete

enum class TagValidationError {
    TAGS_COUNT_EXCEEDED,
    TAG_CHAR_LIMIT_EXCEEDED,
    NO_ERROR
}
