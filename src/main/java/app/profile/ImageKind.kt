/*
 * Plain tag with two values, FOR_PROFILE_IMAGE and FOR_COVER_IMAGE.
 */
package app.profile

enum class ImageKind {
    FOR_PROFILE_IMAGE,
    FOR_COVER_IMAGE,
}
