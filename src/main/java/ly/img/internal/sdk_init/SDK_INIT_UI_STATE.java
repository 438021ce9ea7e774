/*
 * Runs the static initializers of the sdk_init classes so their panel and title registrations
 * reach UiState. init loads each listed class with initialization on, in the order written, which
 * sets the order in which the static blocks run. The JVM runs each block at most once, so later
 * calls add nothing. InitUiCore and InitBackendTextDesign have no static block and are only loaded
 * here.
 */
package ly.img.internal.sdk_init;

public class SDK_INIT_UI_STATE {

    // Loads and statically initializes the given class
    private static <T> void forceInit(Class<T> clazz) {
        try {
            // The true flag makes Class.forName initialize the class and run its static block; the
            // class literal alone does not.
            Class.forName(clazz.getName(), true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
        }
    }

    public static void init() {
        forceInit(InitAssetsFrameBasic.class);
        forceInit(InitUiFrame.class);
        forceInit(InitUiFilter.class);
        forceInit(InitUiTextDesign.class);
        forceInit(InitUiSticker.class);
        forceInit(InitUiFocus.class);
        forceInit(InitAssetsOverlayBasic.class);
        forceInit(InitUiOverlay.class);
        forceInit(InitUiAll.class);
        forceInit(InitUiAdjustments.class);
        forceInit(InitUiTransform.class);
        forceInit(InitAssetsFontBasic.class);
        forceInit(InitBackendTextDesign.class);
        forceInit(InitAssetsFontsTextDesign.class);
        forceInit(InitAssetsFontShared.class);
        forceInit(InitUiText.class);
        forceInit(InitUiBrush.class);
        forceInit(InitUiCore.class);
        forceInit(InitAssetsStickerShape.class);
        forceInit(InitAssetsFilterBasic.class);
        forceInit(InitAssetsStickerEmoticons.class);
        forceInit(InitBackendFrame.class);
        forceInit(InitBackendOverlay.class);
        forceInit(InitUiSpriteDuration.class);
    }

}
