/*
 * Adds ten fonts to the holder's FontAsset map with the same id-plus-"fonts/"-path pattern as the
 * other font initializers: seven ids with their own files, then three ids that point at files
 * already named above.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.linker.ConfigMap;

final class InitAssetsFontShared {

    private static final String fontAssetsFolder = "fonts/";

    /**
     * Like the other init methods, it needs a non-null holder and adds new objects on every call.
     */
    public static void init(SettingsHolderInterface settingsHolderInterface) {
        ConfigMap<FontAsset> assetMap = settingsHolderInterface.getSettingsModel(AssetConfig.class).getAssetMap(FontAsset.class);

        assetMap.add(new FontAsset("imgly_font_open_sans_bold", fontAssetsFolder + "imgly_font_open_sans_bold.ttf"));
        assetMap.add(new FontAsset("imgly_font_bungee_inline", fontAssetsFolder + "imgly_font_bungee_inline.ttf"));
        assetMap.add(new FontAsset("imgly_font_campton_bold", fontAssetsFolder + "imgly_font_campton_bold.otf"));
        assetMap.add(new FontAsset("imgly_font_galano_grotesque_bold", fontAssetsFolder + "imgly_font_galano_grotesque_bold.otf"));
        assetMap.add(new FontAsset("imgly_font_permanent_marker", fontAssetsFolder + "imgly_font_permanent_marker.ttf"));
        assetMap.add(new FontAsset("imgly_font_roboto_black_italic", fontAssetsFolder + "imgly_font_roboto_black_italic.ttf"));
        assetMap.add(new FontAsset("imgly_font_roboto_light_italic", fontAssetsFolder + "imgly_font_roboto_light_italic.ttf"));

        // Alias entries. imgly_font_intro_inline loads fonts/imgly_font_bungee_inline.ttf, and the
        // two panton caps ids load the roboto black italic and light italic files. As a result,
        // each of those three files sits behind two ids.
        assetMap.add(new FontAsset("imgly_font_intro_inline", fontAssetsFolder + "imgly_font_bungee_inline.ttf"));
        assetMap.add(new FontAsset("imgly_font_panton_black_italic_caps", fontAssetsFolder + "imgly_font_roboto_black_italic.ttf"));
        assetMap.add(new FontAsset("imgly_font_panton_light_italic_caps", fontAssetsFolder + "imgly_font_roboto_light_italic.ttf"));
    }

    public InitAssetsFontShared() {}
}
