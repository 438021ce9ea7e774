package ly.img.internal.sdk_init;

/**
 * The module that bundles all the editor's tools. Each tool registers in its own Init class, so this one adds
 * none of its own.
 */
final class InitUiAll {
}
