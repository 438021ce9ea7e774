/*
 * Drives the photo editor activity and its panels under Robolectric through whole user flows:
 * taking a photo via the media picker and camera, loading an image late, saving, and using the
 * crop, text, brush and sticker tools. Each test builds the editor from an intent made by the
 * result contract, works on state models fetched from the activity's state handler, clicks views
 * found by the SDK's resource ids, and idles the main looper so posted work and events arrive.
 * Loads and saves finish on a worker thread, so idleUntil polls a condition. Several tests assert
 * what the editor refuses when no licensed feature is present.
 */
package imageeditor.imgly

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zalroria.coto.features.mediapicker.MediaPickerLifeCycleAware
import java.io.File
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.EditorLoadSettings
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.views.GlGround
import ly.img.android.pesdk.ui.activity.CameraPreviewActivity
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.activity.PhotoEditorActivityResultContract
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.item.ToggleAspectItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateText
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.panels.ColorOptionBrushToolPanel
import ly.img.android.pesdk.ui.panels.ColorOptionTextForegroundToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.PersonalStickerAddItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoEditorTest {
    /**
     * The application context both builds the intents and owns the cache directory that photo()
     * writes into.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Writes an 8 by 8 bitmap as a JPEG at quality 90 to photo.jpg in the cache directory and
     * returns its file URI; each call overwrites the same path, and the width of 8 is what the
     * first test later reads back from the preview.
     */
    private fun photo(): Uri {
        val file = File(context.cacheDir, "photo.jpg")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    /** Runs the main looper until [done], while the editor's worker thread finishes its task. */
    private fun idleUntil(done: () -> Boolean) {
        // 200 rounds with a 10 ms sleep give the worker roughly two seconds plus idling time; done
        // is checked right after each idle, so results the worker posts back to the main thread
        // are handled before the check.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        // Reached only when done() stayed false in all 200 rounds, so a stuck load fails the test
        // instead of hanging it.
        throw AssertionError("timed out")
    }

    @Test
    fun takePhotoOpensTheCameraThenTheEditorWithThePickedImage() {
        // A plain ComponentActivity hosts the composable picker, so the activity starts the picker
        // launches are recorded by this host's shadow.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val canceled = ArrayList<String?>()
        // Each navigateBack call records its argument, so an empty list at the end shows the flow
        // never backed out.
        host.setContent { MediaPickerLifeCycleAware(onMediaPicked = {}, navigateBack = { canceled.add(it) }, maxSelectionCount = 5120) }
        // Idling runs the composition, which starts the camera for a result; the shadow records
        // that start instead of launching it.
        shadowOf(Looper.getMainLooper()).idle()

        // cameraStart keeps the recorded intent, which later routes the camera's result back to
        // the host under the same request.
        val cameraStart = shadowOf(host).nextStartedActivityForResult
        assertEquals(CameraPreviewActivity::class.java.name, cameraStart.intent.component?.className)
        // The camera is built from the very intent the picker made, so it runs with the picker's
        // settings.
        val camera = Robolectric.buildActivity(CameraPreviewActivity::class.java, cameraStart.intent).setup().get()
        // The filter list of the camera is a licensed feature: hidden without a licence.
        assertEquals(View.GONE, camera.findViewById<View>(ly.img.android.pesdk.ui.camera.R.id.filterList)!!.visibility)

        // The camera device is a stand-in, so the photo comes from the gallery.
        camera.findViewById<View>(ly.img.android.pesdk.ui.camera.R.id.galleryButton)!!.performClick()
        // The gallery button's click is recorded as a started pick on the camera.
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val uri = photo()
        // The photo's URI comes back as the pick result's data, in the shape a gallery app returns
        // it.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The camera handles the picked image and finishes with a result, which needs the looper
        // to run, so the test polls isFinishing.
        idleUntil { camera.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)

        // Handing the camera's result intent to the host under the original request makes the
        // picker start the editor next.
        shadowOf(host).receiveResult(cameraStart.intent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val editorStart = shadowOf(host).nextStartedActivityForResult
        assertEquals(PhotoEditorActivity::class.java.name, editorStart.intent.component?.className)
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, editorStart.intent).setup().get()
        // The editor's load source equal to the picked URI shows the URI passed from the camera
        // result through the picker into the editor's intent.
        assertEquals(uri, editor.stateHandler[LoadSettings::class].source)
        // The tool container shows the open tool's panel: the main menu, with its quick options.
        assertNotNull(editor.findViewById<View>(ly.img.android.pesdk.ui.R.id.optionList))
        // sourceType becomes IMAGE only after the worker has loaded the source, so the preview
        // width of 8 can only be read after this wait.
        idleUntil { editor.stateHandler[LoadState::class].sourceType == LoadState.SourceType.IMAGE }
        assertEquals(8, editor.stateHandler[EditorLoadSettings::class].getPreviewImage().width)
        // Nothing in the flow called navigateBack.
        assertTrue(canceled.isEmpty())
    }

    @Test
    fun saveHandsTheExportToThePreviewDisplay() {
        // The source is set on the settings model before the intent is built, so the editor starts
        // with an image to load.
        val settings = PhotoEditorSettingsList(true).apply { getSettingsModel(LoadSettings::class.java).source = photo() }
        val intent = PhotoEditorActivityResultContract().createIntent(context, settings)
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).setup().get()
        // The save below needs the loaded image, so the test waits for the load first.
        idleUntil { editor.stateHandler[LoadState::class].sourceType == LoadState.SourceType.IMAGE }
        // The editor's layout places the preview view; attached, it is the editor's preview display.
        val preview = editor.findViewById<GlGround>(ly.img.android.R.id.glGroundView)!!
        // assertSame checks identity: the show state holds the very view from the layout, not a
        // copy.
        assertSame(preview, editor.stateHandler[EditorShowState::class].currentPreviewDisplay)

        // The save runs on the editor's worker thread and hands the export to the preview display, whose
        // frames the OpenGL stand-in never draws: the export stays running.
        editor.findViewById<View>(ly.img.android.pesdk.ui.R.id.acceptButton)!!.performClick()
        // Both flags turn true on the worker thread after the click, so the test polls for them
        // together.
        val saveState = editor.stateHandler[EditorSaveState::class]
        idleUntil { editor.stateHandler[ProgressState::class].isExportRunning && saveState.isInExportMode }
        // The output URI is already set while the export is still running.
        assertNotNull(saveState.outputUri)
    }

    @Test
    fun anEditorOpenedWithoutAnImageLoadsTheImageGivenLater() {
        // No source is set in these settings, so the editor starts without an image.
        val editor = Robolectric.buildActivity(
            PhotoEditorActivity::class.java, PhotoEditorActivityResultContract().createIntent(context, PhotoEditorSettingsList(true))
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Setting the source on the running editor's load settings is enough for it to load the
        // image, which the next wait confirms.
        editor.stateHandler[LoadSettings::class].source = photo()
        idleUntil { editor.stateHandler[LoadState::class].sourceType == LoadState.SourceType.IMAGE }
    }

    @Test
    fun anUnlicensedAppGetsNoLicensedFeature() {
        // The product reports no feature at all in this environment, which every licence assertion
        // below relies on.
        assertTrue(Feature.values().none { IMGLYProduct.PESDK.hasFeature(it) })
        val settings = PhotoEditorSettingsList(true)
        val filter = settings.getSettingsModel(FilterSettings::class.java)
        // A filter with a made-up id does not take: the settings fall back to
        // FilterAsset.NONE_FILER, as the next assertion checks.
        filter.filter = FilterAsset("imgly_lut_any")
        assertEquals(FilterAsset.NONE_FILER, filter.filter)

        val editor = Robolectric.buildActivity(
            PhotoEditorActivity::class.java, PhotoEditorActivityResultContract().createIntent(context, settings)
        ).setup().get()
        // With no licensed feature the main menu gets no tools, and the untouched editor has no
        // operation to export.
        assertTrue(editor.stateHandler[UiConfigMainMenu::class].toolList.isEmpty())
        assertFalse(editor.stateHandler[EditorSaveState::class].hasOperations(false))

        // Closing unchanged: the editor hands back a cancel and no result image.
        editor.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
        // EditorSDKResult reads the result intent; a null URI means no result image was handed
        // back.
        assertNull(EditorSDKResult(shadowOf(editor).resultIntent).resultUri)
    }

    @Test
    fun aSecondTapOnTheSelectedCropRatioTurnsIt() {
        val editor = Robolectric.buildActivity(
            PhotoEditorActivity::class.java, PhotoEditorActivityResultContract().createIntent(context, PhotoEditorSettingsList(true))
        ).setup().get()
        // The aspect list holds the crop ratio entries; the test takes the first toggleable one,
        // whose label switches between two orientations.
        val ratios = editor.stateHandler[UiConfigAspect::class].aspectList
        val index = ratios.indexOfFirst { it is ToggleAspectItem }
        // A standalone adapter over the same list, so the selection checked at the end lives in
        // this adapter and not in a panel.
        val adapter = DataSourceListAdapter().apply { setData(ratios) }
        // The list makes the holder that the entry names (the crop ratio holder), in the editor's context.
        val holder = adapter.onCreateViewHolder(FrameLayout(editor), adapter.getItemViewType(index))
        // Binding writes the entry's label into the holder; the first toggle entry reads 16:9.
        adapter.onBindViewHolder(holder, index)
        val label = holder.itemView.findViewById<TextView>(ly.img.android.pesdk.ui.transform.R.id.label)
        assertEquals("16:9", label.text)

        // The first tap selects the ratio (the list binds it again to show that); the second turns it.
        val entry = holder.itemView.findViewById<View>(ly.img.android.pesdk.ui.transform.R.id.contentHolder)
        // The first click only selects the entry, so rebinding still shows 16:9.
        entry.performClick()
        adapter.onBindViewHolder(holder, index)
        assertEquals("16:9", label.text)
        // A click on the entry that is already selected toggles it, and rebinding shows 9:16.
        entry.performClick()
        adapter.onBindViewHolder(holder, index)
        assertEquals("9:16", label.text)
        // The toggled entry stays the adapter's selection.
        assertSame(ratios[index], adapter.selection)
    }

    @Test
    fun aTextColourReachesTheTextOptionsAndTheLicenceKeepsTheTextOutOfTheExport() {
        val editor = Robolectric.buildActivity(
            PhotoEditorActivity::class.java, PhotoEditorActivityResultContract().createIntent(context, PhotoEditorSettingsList(true))
        ).setup().get()
        val handler = editor.stateHandler
        // The text layer is created through the handler so it lives in the editor's state, then
        // added and selected, because both panels act on the selected layer.
        val text = handler.createLayerSettingsModel(TextLayerSettings::class.java, TextStickerConfig("Hello"))
        handler[LayerListSettings::class].apply { addLayer(text); selected = text }
        val inflater = LayoutInflater.from(editor)
        // Each panel is attached to a layout inflated against a throwaway FrameLayout without
        // attaching to it, so the panels work without being opened through the menu.
        val options = TextOptionToolPanel(handler)
        options.attach(editor, inflater.inflate(ly.img.android.pesdk.ui.text.R.layout.imgly_panel_tool_text_option, FrameLayout(editor), false))
        val colours = ColorOptionTextForegroundToolPanel(handler)
        colours.attach(editor, inflater.inflate(ly.img.android.pesdk.ui.R.layout.imgly_panel_tool_color_option, FrameLayout(editor), false))

        // The picked colour is the text's and the tool's; the text options' swatch follows through the layer's CONFIG event.
        val red = colours.colorList.first { it.color == 0xFFE53935.toInt() }
        // One click through the colour panel sets the colour on the selected layer's sticker
        // config and on the text UI state.
        colours.onItemClick(red)
        assertEquals(red.color, text.stickerConfig.color)
        assertEquals(red.color, handler[UiStateText::class].textColor)
        val optionList = handler[UiConfigText::class].optionList
        // The colour entry is found by its option id and cast, since the option list mixes entries
        // of different types.
        assertEquals(red.color, (optionList.first { it.id == TextOptionToolPanel.OPTION_COLOR } as TextStickerColorOption).color)

        // Without Feature.TEXT the layer keeps its defaults (a flip does not take) and is no operation of the export.
        options.onItemClick(optionList.first { it.id == TextOptionToolPanel.OPTION_FLIP_H })
        // The flip click leaves the layer unflipped.
        assertFalse(text.isHorizontalFlipped)
        // The layer's change does not count as an export operation.
        assertFalse(handler[EditorSaveState::class].hasOperations(false))
    }

    @Test
    fun theBrushColourOptionListsTheColoursWithTheBrushColourSelected() {
        val editor = Robolectric.buildActivity(
            PhotoEditorActivity::class.java, PhotoEditorActivityResultContract().createIntent(context, PhotoEditorSettingsList(true))
        ).setup().get()
        // Kept to compare the listed selection with the brush settings' colour, and to check the
        // colour after the pick.
        val brush = editor.stateHandler[BrushSettings::class]
        // Opened as the brush panel's colour option opens it.
        editor.stateHandler[UiStateMenu::class].openSubTool(ColorOptionBrushToolPanel.TOOL_ID)
        // Opening the sub tool inflates its panel; the idle lets the panel fill its option list.
        shadowOf(Looper.getMainLooper()).idle()
        // The open panel's option list is found on the activity by id, and its adapter carries the
        // colour items.
        val colours = editor.findViewById<HorizontalListView>(ly.img.android.pesdk.ui.R.id.optionList)!!.adapter as DataSourceListAdapter
        // The listed colours equal the default colour list, in the same order.
        assertEquals(ColorItem.createDefaultColorList().map { it.color }, colours.data.map { (it as ColorItem).color })
        // The selected item is the one whose colour matches the brush's current colour.
        assertEquals(brush.brushColor, (colours.selection as ColorItem).color)

        // A pick goes to the brush settings, whose colour keeps its default without Feature.BRUSH.
        colours.dispatchOnItemClick(colours.data.first { (it as ColorItem).color == 0xFFE53935.toInt() })
        // The pick does not change the brush colour, which stays at BrushSettings.DEFAULT_COLOR.
        assertEquals(BrushSettings.DEFAULT_COLOR, brush.brushColor)
    }

    @Test
    fun aStickersFlipAndColourReachTheListenersOfTheirEvents() {
        val editor = Robolectric.buildActivity(
            PhotoEditorActivity::class.java, PhotoEditorActivityResultContract().createIntent(context, PhotoEditorSettingsList(true))
        ).setup().get()
        val handler = editor.stateHandler
        // The asset wraps the sticker tool's icon drawable so the layer has an image source.
        val sticker = handler.createLayerSettingsModel(ImageStickerLayerSettings::class.java, ImageStickerAsset("star", ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_sticker)))
        // Without a licence the sticker takes no asset, so it is selected, not added to the layers that the stage draws.
        handler[LayerListSettings::class].selected = sticker
        val panel = StickerOptionToolPanel(handler)
        val view = LayoutInflater.from(editor).inflate(panel.getLayoutResource(), null)
        panel.attach(editor, view)
        var flips = 0
        // The annotated method of this anonymous object becomes a listener; doInitCall = false
        // keeps it from firing at registration, so flips counts only real flip events.
        handler.registerSettingsEventListener(object {
            @OnEvent(ImageStickerLayerSettings.Event.FLIP_HORIZONTAL, doInitCall = false) fun flipped() { flips++ }
        })
        // Runs the work queued by attaching and registering before the sticker is changed.
        shadowOf(Looper.getMainLooper()).idle()

        // The events are sent under the names declared in ImageStickerLayerSettings.Event: the flip reaches its
        // listener, and a solid colour the sticker options' colour entry.
        sticker.flipHorizontal()
        sticker.setStickerSolidColor(0xFFE53935.toInt())
        // Events are delivered through the main looper, so this idle must come before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, flips)
        val options = view.findViewById<HorizontalListView>(ly.img.android.pesdk.ui.R.id.optionList).adapter as DataSourceListAdapter
        // The sticker options' colour entry is a ColorItem, and its colour now holds the solid
        // colour just set.
        assertEquals(0xFFE53935.toInt(), (options.data.first { it is ColorItem } as ColorItem).color)
    }

    @Test
    fun withoutALicenceATappedCropRatioLeavesTheCropAndTheTransformPanelSelectsItsRatio() {
        val editor = Robolectric.buildActivity(
            PhotoEditorActivity::class.java, PhotoEditorActivityResultContract().createIntent(context, PhotoEditorSettingsList(true))
        ).setup().get()
        // The transform panel is attached by hand to its own inflated layout, and its option
        // list's adapter is the one tapped below.
        val panel = TransformToolPanel(editor.stateHandler)
        val view = LayoutInflater.from(editor).inflate(panel.getLayoutResource(), null)
        panel.attach(editor, view)
        val adapter = view.findViewById<HorizontalListView>(ly.img.android.pesdk.ui.R.id.optionList).adapter as DataSourceListAdapter
        val ratios = editor.stateHandler[UiConfigAspect::class].aspectList

        // The tap applies 1:1, which the unlicensed transform settings refuse; the aspect event still reaches the
        // panel through its accessor, and the list selects the crop's ratio (the free crop).
        adapter.dispatchOnItemClick(ratios.first { it.id == "imgly_crop_1_1" })
        shadowOf(Looper.getMainLooper()).idle()
        // The crop keeps the free ratio after the refused tap.
        val aspectId = editor.stateHandler[TransformSettings::class].aspectConfig.id
        assertEquals("imgly_crop_free", aspectId)
        // The adapter selects the list entry with the crop's ratio id, not the tapped 1:1 entry.
        assertSame(ratios.first { it.id == aspectId }, adapter.selection)
    }

    @Test
    fun aStickerPickedFromTheDeviceJoinsThePersonalCategory() {
        // The personal category starts with only the add entry, and picked stickers join after it.
        val add = PersonalStickerAddItem()
        val personal = StickerCategoryItem("personal", ly.img.android.pesdk.ui.R.string.pesdk_sticker_button_add, null, listOf(add))
        // The config holds two categories: the personal one and the shapes pack.
        val config = UiConfigSticker().apply { setStickerLists(personal, StickerPackShapes.getStickerCategory()) }
        // As the sticker tool does with an image picked through the add entry.
        val sticker = ImageStickerItem.createFromAsset(ImageStickerAsset.createTemporaryStickerAsset(photo()))
        // The temporary asset is made from the file URI that photo() returns.
        config.addToPersonalStickerList(sticker)
        // The new sticker lands after the add entry, and the count staying at 2 shows it joined
        // the existing category instead of making a new one.
        assertEquals(listOf(add, sticker), personal.stickerList)
        assertEquals(2, config.stickerLists.size)
    }

    @Test
    fun stickerCategoriesWrittenToAParcelAreReadBackWithTheirStickers() {
        val categories = listOf(StickerPackEmoticons.getStickerCategory(), StickerPackShapes.getStickerCategory())
        val parcel = Parcel.obtain()
        // Both categories are written one after the other into a single parcel.
        categories.forEach { it.writeToParcel(parcel, 0) }
        // Rewinding to the start lets each constructor read back exactly what one write put in, in
        // writing order.
        parcel.setDataPosition(0)
        val read = categories.map { StickerCategoryItem(parcel) }
        // Recycled only after both categories have been read.
        parcel.recycle()
        assertEquals(categories.map { it.id }, read.map { it.id })
        // Sticker lists are compared with equals, element by element, so every item must read back
        // equal.
        assertEquals(categories.map { it.stickerList }, read.map { it.stickerList })
    }
}
