/*
 * Registers the editor's built-in filter choices. A single static call fetches the FilterAsset map
 * from the AssetConfig model of the given settings holder. It then adds one shared no-filter
 * constant, eight duotone filters and sixty-one color filters, seventy adds in total. Nothing is
 * returned and the class keeps no state of its own, so the only effect of a call is what ends up
 * in that map. The adds run in the fixed sequence written: the no-filter entry first, then every
 * duotone entry, then every color entry.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetAD1920;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetAncient;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBW;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBleached;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBleachedBlue;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBlueShadows;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBlues;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBreeze;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetCelsius;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetChest;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetClassic;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetColorful;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetCool;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetCottonCandy;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetCreamy;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetEighties;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetElder;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetEvening;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFall;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFixie;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFood;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFridge;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFront;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetGlam;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetGobblin;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetHighCarb;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetHighContrast;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetK1;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetK2;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetK6;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetKDynamic;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetKeen;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLenin;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLitho;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLomo;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLomo100;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLucid;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetMellow;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetNeat;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetNoGreen;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetOrchid;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPale;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPitched;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPlate;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPola669;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPolaSx;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPro400;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetQuozi;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSepiahigh;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSettled;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSeventies;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSin;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSoft;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSteel;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSummer;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSunset;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetTender;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetTexas;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetTwilight;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetWinter;
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetX400;
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetBreezy;
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetClash;
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetDeepBlue;
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetDesert;
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetFrog;
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetPeach;
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetPlum;
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetSunset;
import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.linker.ConfigMap;

/**
 * Package-private and final, so only code in ly.img.internal.sdk_init can reach it; all of its
 * work sits in the static init method, and an instance carries no fields.
 */
final class InitAssetsFilterBasic {
    /**
     * The holder must be non-null, because the first statement calls a method on it; a null
     * argument throws a NullPointerException before anything is added. Each call constructs new
     * filter objects. Calling init twice therefore offers the map a second, separate set of
     * seventy instances, and how those repeats are treated rests with ConfigMap.add.
     */
    public static void init(SettingsHolderInterface settingsHolderInterface) {
        // Looked up once, and this same reference receives every add below. Changing the settings
        // class or the asset class here would send all seventy entries somewhere else at once,
        // because no add fetches the map again.
        ConfigMap<FilterAsset> filterAssets = settingsHolderInterface.getSettingsModel(AssetConfig.class).getAssetMap(FilterAsset.class);

        // Unmodified filter
        filterAssets.add(FilterAsset.NONE_FILER);


        // Load the duotone filters
        filterAssets.add(new DuotoneFilterAssetBreezy());
        // Unlike the shared no-filter constant above, each duotone entry is a new object made by
        // its own no-argument constructor; there are eight, from Breezy to Sunset.
        filterAssets.add(new DuotoneFilterAssetClash());
        filterAssets.add(new DuotoneFilterAssetDeepBlue());
        filterAssets.add(new DuotoneFilterAssetDesert());
        filterAssets.add(new DuotoneFilterAssetFrog());
        filterAssets.add(new DuotoneFilterAssetPeach());
        filterAssets.add(new DuotoneFilterAssetPlum());
        // The last duotone add; every duotone add is made before any color filter reaches the map.
        filterAssets.add(new DuotoneFilterAssetSunset());

        // Load the basic filters
        filterAssets.add(new ColorFilterAssetAD1920());
        // Sixty-one color filters follow, from AD1920 down to X400. Each line pairs one imported
        // class with one add, so adding or removing a filter means touching both the import list
        // and this sequence.
        filterAssets.add(new ColorFilterAssetAncient());
        filterAssets.add(new ColorFilterAssetBleached());
        filterAssets.add(new ColorFilterAssetBleachedBlue());
        filterAssets.add(new ColorFilterAssetBlues());
        filterAssets.add(new ColorFilterAssetBlueShadows());
        filterAssets.add(new ColorFilterAssetBreeze());
        filterAssets.add(new ColorFilterAssetBW());
        filterAssets.add(new ColorFilterAssetCelsius());
        filterAssets.add(new ColorFilterAssetChest());
        filterAssets.add(new ColorFilterAssetClassic());
        filterAssets.add(new ColorFilterAssetColorful());
        filterAssets.add(new ColorFilterAssetCool());
        filterAssets.add(new ColorFilterAssetCottonCandy());
        filterAssets.add(new ColorFilterAssetCreamy());
        filterAssets.add(new ColorFilterAssetEighties());
        filterAssets.add(new ColorFilterAssetElder());
        filterAssets.add(new ColorFilterAssetEvening());
        filterAssets.add(new ColorFilterAssetFall());
        filterAssets.add(new ColorFilterAssetFixie());
        filterAssets.add(new ColorFilterAssetFood());
        filterAssets.add(new ColorFilterAssetFridge());
        filterAssets.add(new ColorFilterAssetFront());
        filterAssets.add(new ColorFilterAssetGlam());
        filterAssets.add(new ColorFilterAssetGobblin());
        filterAssets.add(new ColorFilterAssetHighCarb());
        filterAssets.add(new ColorFilterAssetHighContrast());
        filterAssets.add(new ColorFilterAssetK1());
        filterAssets.add(new ColorFilterAssetK2());
        filterAssets.add(new ColorFilterAssetK6());
        // K1, K2, K6 and KDynamic are four separate classes, each constructed and added once;
        // nothing in this method groups or links them.
        filterAssets.add(new ColorFilterAssetKDynamic());
        filterAssets.add(new ColorFilterAssetKeen());
        filterAssets.add(new ColorFilterAssetLenin());
        filterAssets.add(new ColorFilterAssetLitho());
        filterAssets.add(new ColorFilterAssetLomo());
        filterAssets.add(new ColorFilterAssetLomo100());
        filterAssets.add(new ColorFilterAssetLucid());
        filterAssets.add(new ColorFilterAssetMellow());
        filterAssets.add(new ColorFilterAssetNeat());
        filterAssets.add(new ColorFilterAssetNoGreen());
        filterAssets.add(new ColorFilterAssetOrchid());
        filterAssets.add(new ColorFilterAssetPale());
        filterAssets.add(new ColorFilterAssetPitched());
        filterAssets.add(new ColorFilterAssetPlate());
        filterAssets.add(new ColorFilterAssetPola669());
        filterAssets.add(new ColorFilterAssetPolaSx());
        filterAssets.add(new ColorFilterAssetPro400());
        filterAssets.add(new ColorFilterAssetQuozi());
        filterAssets.add(new ColorFilterAssetSepiahigh());
        filterAssets.add(new ColorFilterAssetSettled());
        filterAssets.add(new ColorFilterAssetSeventies());
        filterAssets.add(new ColorFilterAssetSin());
        filterAssets.add(new ColorFilterAssetSoft());
        filterAssets.add(new ColorFilterAssetSteel());
        filterAssets.add(new ColorFilterAssetSummer());
        // ColorFilterAssetSunset is a different class from the DuotoneFilterAssetSunset added
        // earlier; both are constructed and added, the duotone one first.
        filterAssets.add(new ColorFilterAssetSunset());
        filterAssets.add(new ColorFilterAssetTender());
        filterAssets.add(new ColorFilterAssetTexas());
        filterAssets.add(new ColorFilterAssetTwilight());
        filterAssets.add(new ColorFilterAssetWinter());
        // The final add. init ends here with no return value, and the filled map is the only
        // result a caller can observe.
        filterAssets.add(new ColorFilterAssetX400());
    }

    /**
     * An instance holds no state and isn't needed to call the static init.
     */
    public InitAssetsFilterBasic() {}
}
