/*
 * Starts the photo editor activity under Robolectric from an intent built by its result contract,
 * then reads the editor's state models through its state handler to check what setup registered.
 * The first test opens the filter tool through the menu state and counts the filter assets. Both
 * tests look up text designs by id in the asset config, give each design that config, lay out
 * sample text with 300f and check the kinds of rows the layout returns.
 */
package imageeditor.imgly

import android.app.Application
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.backend.text_design.layout.TextDesignCelebrate
import ly.img.android.pesdk.backend.text_design.layout.TextDesignParticles
import ly.img.android.pesdk.backend.text_design.layout.TextDesignRotated
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.activity.PhotoEditorActivityResultContract
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoEditorSetupTest {

    @Test
    fun theEditorsStartRegistersItsToolsAndANewSessionItsAssets() {
        val intent = PhotoEditorActivityResultContract().createIntent(RuntimeEnvironment.getApplication(), PhotoEditorSettingsList(true))
        // setup() takes the activity through create, start and resume, so the state handler and
        // its models are ready before the assertions read them.
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).setup().get()
        val menu = editor.stateHandler[UiStateMenu::class]
        menu.openSubTool("imgly_tool_filter")
        // Reading the current panel's id back shows that opening by id made the filter tool the
        // current panel.
        assertEquals("imgly_tool_filter", menu.currentPanelData.id)

        val assets = editor.stateHandler[AssetConfig::class]
        // This counts the entries in the fresh session's filter asset map, so any change to the
        // registered filters changes this number.
        assertEquals(70, assets.getAssetMap(FilterAsset::class).count())
        // The rotated design frames its text rows with a form row above and below.
        val rotated = assets.requireAssetById(TextDesign::class.java, TextDesignRotated.ID).apply { assetConfig = assets }
        // The layout uses the asset config set on the design in the apply block just above.
        val rows = rotated.generateLayoutData("a short text in rows", 300f).rows
        // size > 2 makes sure at least one row lies between the form row at the top and the one at
        // the bottom.
        assertTrue(rows.first() is TextDesignRowForm && rows.last() is TextDesignRowForm && rows.size > 2)
    }

    @Test
    fun theCelebrateDesignsBanderoleIsAboveItsTextAndTheParticlesDesignDecoratesARow() {
        val intent = PhotoEditorActivityResultContract().createIntent(RuntimeEnvironment.getApplication(), PhotoEditorSettingsList(true))
        // Same start as the first test, but only the asset config is kept.
        val assets = Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).setup().get().stateHandler[AssetConfig::class]
        // The local helper looks a design up by id, hands it the session's asset config and
        // returns the rows laid out for the same four-line text, so both designs get identical
        // input.
        fun rows(id: String) = assets.requireAssetById(TextDesign::class.java, id).apply { assetConfig = assets }
            .generateLayoutData("one\ntwo\nthree\nfour", 300f).rows

        // The first row being a single image row is the banderole sitting above the text rows.
        assertTrue(rows(TextDesignCelebrate.ID).first() is TextDesignRowSingleImage)
        // The particles design decorates one of the rows between the first and the last.
        assertTrue(rows(TextDesignParticles.ID).any { (it as? TextDesignRowSingle)?.decorations != null })
    }
}
