/*
 * Models each way loading tracks can fail as its own exception type, and each type also carries
 * the icon and text to show for that failure. Every subclass supplies default drawable and string
 * resource ids, and a caller may override them through the constructor. Because the base is
 * sealed, a `when` over these types can be exhaustive without an else branch.
 */
package com.fenriro.sdk.audiobrowser.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.audiobrowser.R

/**
 * Calls Exception() with no message, so getMessage() returns null and any user-facing text comes
 * only from messageResId.
 */
sealed class TrackLoadingException : Exception() {

    /**
     * The defaults use two drawables: the loading icon for license, client, server and unknown
     * failures, and the empty-list icon for empty or not-found results.
     */
    abstract val iconResId: Int
    abstract val messageResId: Int

    /**
     * As data classes, two instances of the same subclass are equal when their ids match, whatever
     * their stack traces.
     */
    data class EmptyLibrary(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_empty_list,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_empty_library
    ) : TrackLoadingException()

    data class ApiLicenseExpired(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_loading,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_license_expired
    ) : TrackLoadingException()

    data class ApiLicenseNoAccess(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_loading,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_license_access
    ) : TrackLoadingException()

    data class ApiLicenseWrongApi(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_loading,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_license_api_version
    ) : TrackLoadingException()

    data class ApiLicenseWrongKey(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_loading,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_license_wrong_key
    ) : TrackLoadingException()

    data class ApiLicenseNotActive(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_loading,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_license_not_active
    ) : TrackLoadingException()

    data class CategoriesNotFound(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_empty_list,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_categories_not_found
    ) : TrackLoadingException()

    /**
     * Reuses the empty-library string, so unless a caller passes another id this reads the same as
     * EmptyLibrary.
     */
    data class EmptyCategory(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_empty_list,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_empty_library
    ) : TrackLoadingException()

    data class TracksNotFound(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_empty_list,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_tracks_not_found
    ) : TrackLoadingException()

    data class ClientError(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_loading,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_unknown_client
    ) : TrackLoadingException()

    data class ServerError(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_loading,
        @StringRes override val messageResId: Int = R.string.audio_browser_error_unknown_server
    ) : TrackLoadingException()

    /**
     * Both ids default to 0, which Android defines as Resources.ID_NULL rather than a real
     * resource.
     */
    data class ConnectionError(
        @DrawableRes override val iconResId: Int = 0,
        @StringRes override val messageResId: Int = 0
    ) : TrackLoadingException()

    /**
     * Pairs the loading icon with the generic track_loading_failed string.
     */
    data class Unknown(
        @DrawableRes override val iconResId: Int = R.drawable.ic_music_error_loading,
        @StringRes override val messageResId: Int = R.string.track_loading_failed
    ) : TrackLoadingException()
}
