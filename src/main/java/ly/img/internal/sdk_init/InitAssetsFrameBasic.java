package ly.img.internal.sdk_init;

/**
 * The basic frame pack. Its frames are not part of the app's tree, so it registers none.
 */
final class InitAssetsFrameBasic {
}
