package media

/**
 * The media an event is about.
 */
class MediaInfo
