package com.fenriro.sdk.veui.data

/**
 * Main configuration class of the SDK.
 * Use it to switch SDK features or change functionality related stuff like time limits.
 */
data class EditorConfig(
    /**
     * Min duration of video that user can create in the video editor, milliseconds
     */
    var minTotalVideoDurationMs: Long = 1_000L,

    /**
     * Max duration of video that user can create in video editor, milliseconds
     */
    var maxTotalVideoDurationMs: Long = 60_000L,

    /**
     * Max length of media list that Editor processes
     */
    var maxMediaSources: Int = 50,

    /**
     * Min duration of source video from device gallery that user can select in trimmer, milliseconds
     */
    var trimmerMinSourceVideoDurationMs: Long = 300L,

    /**
     * Duration of vibration when user frets with trimming action
     */
    val trimmerActionVibrationDurationMs: Long = 3,

    /**
     * Initial duration of timeline in Trim screen, milliseconds
     */
    val trimmerTimelineOneScreenDurationMs: Long = 10_000L,

    /**
     * Duration of clipImage in slideshow, milliseconds
     */
    var slideShowSourceVideoDurationMs: Long = 3_000L,

    /**
     * Enable image moving animation while image is pick from gallery
     */
    var slideShowFromGalleryAnimationEnabled: Boolean = true,

    /**
     * Enable image moving animation while image is pick from photo
     */
    var slideShowFromPhotoAnimationEnabled: Boolean = true,


    /**
     * Controls availability of time effects in video editor.
     */
    var editorSupportsTimeEffects: Boolean = true,

    /**
     * Controls availability of ar effects in video editor
     */
    var editorSupportsMaskEffects: Boolean = true,

    /**
     * Controls availability of visual effects in video editor
     */
    var editorSupportsVisualEffects: Boolean = true,

    /**
     * Controls availability of music mixer effects in video editor
     */
    var editorSupportsMusicMixer: Boolean = true,

    /**
     * Assets path of LUTs for color effects.
     * Color effects are available only when this path is not null or empty.
     */
    val editorFenriroColorEffectsAssetsPath: String? = "luts",

    /**
     * Toggles access to gallery to pick video from it
     */
    var gallerySupportsVideo: Boolean = true,

    /**
     * Toggles access to gallery to pick images from it
     */
    var gallerySupportsImage: Boolean = true,

    /**
     * Maximum number of characters that can be added to video during edit with "Text on video" feature.
     * Set it to (-1) if you don't want to use it for determining max number of characters.
     */
    var textOnVideoMaxSymbols: Int = -1,

    /**
     * Replace me with true to show "Question" interaction effect.
     * "Question" effect allows user to show a question to the viewer
     */
    val supportsInteractionQuestion: Boolean = false,

    /**
     * Replace me with true to show "Quiz" interaction effect.
     * "Quiz" effect allows user to challenge the viewer to take a quiz
     */
    val supportsInteractionQuiz: Boolean = false,

    /**
     * Replace me with true to show "Interest" interaction effect.
     * "Interest" effect allows user to choose between two options thereby giving away user's interests to the viewer.
     */
    val supportsInteractionInterest: Boolean = false,

    /**
     * Replace me with true to show "Poll" interaction effect.
     * "Poll" effect allows user to publish a poll to see how people feel about a topic.
     */
    val supportsInteractionPoll: Boolean = false,

    /**
     * Use GIPHY API Key to access gifs for stickers feature
     */
    var stickersApiKey: String = "<-- Paste Giphy key here to load gif images -->",

    /**
     * Toggles availability of text on video feature.
     */
    var supportsTextOnVideo: Boolean = true,

    /**
     * Enables/Disables console menu with developer info on-screen
     */
    val showEditorConfig: Boolean = false,

    var supportsTrimRecordedVideo: Boolean = true,

    var supportsTransitions: Boolean = false,
) {
    /**
     * A null path and "" both turn color effects off, but a blank path such as " " counts as set.
     * The value is computed on each read, and because the path is a val it does not change for an
     * instance.
     */
    val editorSupportsColorEffects: Boolean
        get() = editorFenriroColorEffectsAssetsPath.isNullOrEmpty().not()

    /**
     * True when any one of the four interaction flags is set. All four default to false, so a
     * default config reports false. Adding a new interaction flag does not affect this value
     * unless it is also added to this expression.
     */
    val editorSupportsInteractionEffects: Boolean
        get() = supportsInteractionQuestion || supportsInteractionQuiz || supportsInteractionInterest || supportsInteractionPoll

    /**
     * At least one gallery source type must stay enabled.
     */
    init {
        // Runs only at construction and on copy(). Both flags are vars, so setting them to false
        // afterwards does not fail here; a config built with both false throws
        // IllegalArgumentException.
        require(gallerySupportsVideo || gallerySupportsImage) {
            "Either \"gallerySupportsVideo\" or \"gallerySupportsImage\" should be enabled in EditorConfig"
        }
    }
}
