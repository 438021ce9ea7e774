/*
 * Registers text fonts by id. A static init fetches the FontAsset map from the holder's
 * AssetConfig and adds twenty-nine FontAsset entries, each built from an id and a path formed by
 * putting fontAssetsFolder in front of a file name. The first twenty-three ids each get their own
 * file. The last six are extra ids that point at files used above or, in one case, at a file that
 * InitAssetsFontShared registers under its own id.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.linker.ConfigMap;

final class InitAssetsFontBasic {
    /**
     * Prefix for every path below, joined by plain string concatenation: "fonts/" +
     * "imgly_font_aleo_bold.otf" gives "fonts/imgly_font_aleo_bold.otf". Changing it moves all
     * twenty-nine paths at once.
     */
    private static final String fontAssetsFolder = "fonts/";

    /**
     * A null holder throws before any font is added. Each call creates new FontAsset objects, so
     * repeated calls offer the map the same ids again.
     */
    public static void init(SettingsHolderInterface settingsHolderInterface) {
        ConfigMap<FontAsset> assetMap = settingsHolderInterface.getSettingsModel(AssetConfig.class).getAssetMap(FontAsset.class);

        // The id is the first argument and the path the second. The file extension, .otf here and
        // .ttf on most lines, is kept exactly as written in the path.
        assetMap.add(new FontAsset("imgly_font_aleo_bold", fontAssetsFolder + "imgly_font_aleo_bold.otf"));
        assetMap.add(new FontAsset("imgly_font_ostrich_sans_black", fontAssetsFolder + "imgly_font_ostrich_sans_black.otf"));
        assetMap.add(new FontAsset("imgly_font_amaticsc", fontAssetsFolder + "imgly_font_amaticsc.ttf"));
        assetMap.add(new FontAsset("imgly_font_sancreek", fontAssetsFolder + "imgly_font_sancreek.ttf"));
        assetMap.add(new FontAsset("imgly_font_kumar_one_outline", fontAssetsFolder + "imgly_font_kumar_one_outline.ttf"));
        assetMap.add(new FontAsset("imgly_font_fira_sans_regular", fontAssetsFolder + "imgly_font_fira_sans_regular.ttf"));
        assetMap.add(new FontAsset("imgly_font_nixie_one", fontAssetsFolder + "imgly_font_nixie_one.ttf"));
        assetMap.add(new FontAsset("imgly_font_lobster", fontAssetsFolder + "imgly_font_lobster.otf"));
        assetMap.add(new FontAsset("imgly_font_molle", fontAssetsFolder + "imgly_font_molle.ttf"));
        assetMap.add(new FontAsset("imgly_font_ostrich_sans_bold", fontAssetsFolder + "imgly_font_ostrich_sans_bold.otf"));
        assetMap.add(new FontAsset("imgly_font_oswald_semi_bold", fontAssetsFolder + "imgly_font_oswald_semi_bold.ttf"));
        assetMap.add(new FontAsset("imgly_font_codystar", fontAssetsFolder + "imgly_font_codystar.ttf"));
        assetMap.add(new FontAsset("imgly_font_poppins", fontAssetsFolder + "imgly_font_poppins.ttf"));
        assetMap.add(new FontAsset("imgly_font_trash_hand", fontAssetsFolder + "imgly_font_trash_hand.ttf"));
        assetMap.add(new FontAsset("imgly_font_imgly_font_archivo_black", fontAssetsFolder + "imgly_font_archivo_black.ttf"));
        assetMap.add(new FontAsset("imgly_font_carter_one", fontAssetsFolder + "imgly_font_carter_one.ttf"));
        assetMap.add(new FontAsset("imgly_font_krona_one", fontAssetsFolder + "imgly_font_krona_one.ttf"));
        assetMap.add(new FontAsset("imgly_font_monoton", fontAssetsFolder + "imgly_font_monoton.ttf"));
        assetMap.add(new FontAsset("imgly_font_notable", fontAssetsFolder + "imgly_font_notable.ttf"));
        assetMap.add(new FontAsset("imgly_font_palanquin_dark_semi_bold", fontAssetsFolder + "imgly_font_palanquin_dark_semi_bold.ttf"));
        assetMap.add(new FontAsset("imgly_font_stint_ultra_expanded", fontAssetsFolder + "imgly_font_stint_ultra_expanded.ttf"));
        assetMap.add(new FontAsset("imgly_font_yeseva_one", fontAssetsFolder + "imgly_font_yeseva_one.ttf"));
        assetMap.add(new FontAsset("imgly_font_vt323", fontAssetsFolder + "imgly_font_vt323.ttf"));

        // From here on, each id reuses another entry's file. bernier_regular and
        // imgly_font_sancreek both resolve to fonts/imgly_font_sancreek.ttf. The same pairing
        // holds for cheque with kumar_one_outline, hagin_caps_thin with nixie_one, nexa_script
        // with molle and perfograma with codystar.
        assetMap.add(new FontAsset("imgly_font_bernier_regular", fontAssetsFolder + "imgly_font_sancreek.ttf"));
        assetMap.add(new FontAsset("imgly_font_cheque_regular", fontAssetsFolder + "imgly_font_kumar_one_outline.ttf"));
        // No id in this method gives the permanent_marker file its own entry; in this document
        // that happens in InitAssetsFontShared.
        assetMap.add(new FontAsset("imgly_font_gagalin_regular", fontAssetsFolder + "imgly_font_permanent_marker.ttf"));
        assetMap.add(new FontAsset("imgly_font_hagin_caps_thin", fontAssetsFolder + "imgly_font_nixie_one.ttf"));
        assetMap.add(new FontAsset("imgly_font_nexa_script", fontAssetsFolder + "imgly_font_molle.ttf"));
        assetMap.add(new FontAsset("imgly_font_perfograma", fontAssetsFolder + "imgly_font_codystar.ttf"));
    }

    public InitAssetsFontBasic() {}
}
