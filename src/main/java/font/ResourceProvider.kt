package font

/**
 * The base of the font families here: LoadedFontFamily, and through AbstractFont the families named by a system font.
 */
abstract class ResourceProvider
