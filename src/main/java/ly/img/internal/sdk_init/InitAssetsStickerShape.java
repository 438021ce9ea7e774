package ly.img.internal.sdk_init;

/**
 * The shape sticker pack. Its stickers are not part of the app's tree, so it registers none.
 */
final class InitAssetsStickerShape {
}
