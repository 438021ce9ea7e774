package ly.img.internal.sdk_init;

/**
 * The basic overlay pack. Its overlays are not part of the app's tree, so it registers none.
 */
final class InitAssetsOverlayBasic {
}
