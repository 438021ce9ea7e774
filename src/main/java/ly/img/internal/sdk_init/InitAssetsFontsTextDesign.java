/*
 * Adds nineteen fonts to the holder's FontAsset map, each an id paired with a path under fonts/.
 * Sixteen are listed first, then three ids that reuse files named earlier in the same method;
 * several ids in the first group also share a file.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.linker.ConfigMap;

final class InitAssetsFontsTextDesign {
    /**
     * Same prefix as the other font initializers: "fonts/" + "imgly_font_ultra.ttf" gives
     * "fonts/imgly_font_ultra.ttf".
     */
    private static final String fontAssetsFolder = "fonts/";

    public static void init(SettingsHolderInterface settingsHolderInterface) {
        ConfigMap<FontAsset> assetMap = settingsHolderInterface.getSettingsModel(AssetConfig.class).getAssetMap(FontAsset.class);

        assetMap.add(new FontAsset("imgly_font_abril_fatface_regular", fontAssetsFolder + "imgly_font_abril_fatface_regular.ttf"));
        assetMap.add(new FontAsset("imgly_font_amberlight", fontAssetsFolder + "imgly_font_amberlight.otf"));
        assetMap.add(new FontAsset("imgly_font_handycheera_regular", fontAssetsFolder + "imgly_font_handycheera_regular.otf"));
        // hello_sunshine and hello_sunshine_italic both load fonts/imgly_font_wolesbro.otf, the
        // same path that imgly_font_wolesbro gets below, so three ids resolve to one file.
        assetMap.add(new FontAsset("imgly_font_hello_sunshine", fontAssetsFolder + "imgly_font_wolesbro.otf"));
        assetMap.add(new FontAsset("imgly_font_hello_sunshine_italic", fontAssetsFolder + "imgly_font_wolesbro.otf"));
        // This path matches the one InitAssetsFontShared gives imgly_font_permanent_marker; no
        // other id in this method points at it.
        assetMap.add(new FontAsset("imgly_font_hello_sunshine_marker", fontAssetsFolder + "imgly_font_permanent_marker.ttf"));
        assetMap.add(new FontAsset("imgly_font_montserrat_light", fontAssetsFolder + "imgly_font_montserrat_light.otf"));
        assetMap.add(new FontAsset("imgly_font_ostrich_sans_heavy", fontAssetsFolder + "imgly_font_ostrich_sans_heavy.otf"));
        assetMap.add(new FontAsset("imgly_font_roboto_black", fontAssetsFolder + "imgly_font_roboto_black.ttf"));
        assetMap.add(new FontAsset("imgly_font_roboto_light", fontAssetsFolder + "imgly_font_roboto_light.ttf"));
        assetMap.add(new FontAsset("imgly_font_petit_formal_script", fontAssetsFolder + "imgly_font_petit_formal_script.ttf"));
        assetMap.add(new FontAsset("imgly_font_rasa_500", fontAssetsFolder + "imgly_font_rasa_500.ttf"));
        assetMap.add(new FontAsset("imgly_font_rasa_regular", fontAssetsFolder + "imgly_font_rasa_regular.ttf"));
        assetMap.add(new FontAsset("imgly_font_sue_ellen_francisco", fontAssetsFolder + "imgly_font_sue_ellen_francisco.ttf"));
        assetMap.add(new FontAsset("imgly_font_ultra", fontAssetsFolder + "imgly_font_ultra.ttf"));
        assetMap.add(new FontAsset("imgly_font_wolesbro", fontAssetsFolder + "imgly_font_wolesbro.otf"));

        // Reused files: panton_black_caps and panton_light_caps load the roboto black and roboto
        // light files added above, and summer_font_light loads the sue_ellen_francisco file.
        assetMap.add(new FontAsset("imgly_font_panton_black_caps", fontAssetsFolder + "imgly_font_roboto_black.ttf"));
        assetMap.add(new FontAsset("imgly_font_panton_light_caps", fontAssetsFolder + "imgly_font_roboto_light.ttf"));
        assetMap.add(new FontAsset("imgly_font_summer_font_light", fontAssetsFolder + "imgly_font_sue_ellen_francisco.ttf"));
    }

    public InitAssetsFontsTextDesign() {}
}
