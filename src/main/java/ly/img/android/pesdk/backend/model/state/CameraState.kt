/*
 * Holds the camera screen's state. Named events tell listeners about lifecycle and panel changes,
 * and HDR, flash mode and camera facing are kept as PrefManger preferences with defaults from
 * PROPERTIES. Every setter writes its preference first and then dispatches its matching event.
 * prepareOutputUri reads CameraSettings, picks where a captured picture goes and reports the
 * result through callbacks. Instances can be rebuilt from a Parcel through CREATOR, which passes
 * the parcel to ImglySettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import java.io.File
import java.io.IOException

import ly.img.android.acs.constants.CameraFacing
import ly.img.android.acs.constants.FlashMode
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.PrefManger
import ly.img.android.pesdk.utils.StorageUtils

/**
 * Settings model for camera part in the UI.
 *
 */
@SuppressLint("ParcelCreator")
open class CameraState(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Each name is the CLASS prefix plus a dot and a suffix, so IS_READY holds
     * "CameraState.IS_READY".
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "CameraState"

        const val IS_READY = "${CLASS}.IS_READY"
        const val PICTURE_TAKE = "${CLASS}.PICTURE_TAKE"
        const val PICTURE_TAKEN = "${CLASS}.PICTURE_TAKEN"

        const val CAMERA_FACE_SWITCH = "${CLASS}.CAMERA_FACE_SWITCH"
        const val HDR_MODE = "${CLASS}.HDR_MODE"
        const val FLASH_MODE = "${CLASS}.FLASH_MODE"
        const val FILTER_PANEL_OPEN = "${CLASS}.FILTER_PANEL_OPEN"
        const val FILTER_PANEL_CLOSE = "${CLASS}.FILTER_PANEL_CLOSE"
        const val PHOTO_ROLL_OPEN = "${CLASS}.PHOTO_ROLL_OPEN"
        const val PHOTO_ROLL_CANCELED = "${CLASS}.PHOTO_ROLL_CANCELED"
    }

    // region State events

    open fun notifyIsReady() {
        // The notify methods only dispatch their event and change no stored value.
        dispatchEvent(Event.IS_READY)
    }

    open fun notifyPictureTake() {
        dispatchEvent(Event.PICTURE_TAKE)
    }

    open fun notifyPictureTaken() {
        dispatchEvent(Event.PICTURE_TAKEN)
    }

    open fun notifyFilterPanelOpen() {
        dispatchEvent(Event.FILTER_PANEL_OPEN)
    }

    open fun notifyFilterPanelClose() {
        dispatchEvent(Event.FILTER_PANEL_CLOSE)
    }

    open fun notifyPhotoRollOpen() {
        dispatchEvent(Event.PHOTO_ROLL_OPEN)
    }

    open fun notifyPhotoRollCanceled() {
        dispatchEvent(Event.PHOTO_ROLL_CANCELED)
    }

    // endregion

    /**
     * This model never reports non-default values.
     * @return always false.
     */
    override fun hasNonDefaults(): Boolean {
        return false
    }

    /**
     * Preference keys of the camera settings with their default values.
     */
    enum class PROPERTIES(value: Any) : PrefManger.TYPE_PROPERTY {
        HDR_ON(false),
        FLASH_MODE(FlashMode.AUTO),
        CAMERA_FACING(CameraFacing.BACK)
        ;

        /**
         * Each constant's own name, such as "HDR_ON", is passed together with its default value to
         * PropertyConfig.
         */
        override val config: PrefManger.PropertyConfig = PrefManger.PropertyConfig(name, value)
    }

    /**
     * Starts from the HDR_ON default of false until a value is set.
     */
    private val isHDR = PrefManger.Config.BooleanPref(PROPERTIES.HDR_ON)
    /**
     * Returns the HDR mode state is enabled or disabled.
     * @see setHDROn
     * @return true if HDR is on.
     */
    open fun isHDROn() = isHDR.get()
    /**
     * Changes the HDR state of the camera input.
     * @see isHDROn
     */
    open fun setHDROn(value: Boolean) {
        this.isHDR.set(value)
        // The event follows the write, so a listener that calls isHDROn in response gets the new
        // value.
        dispatchEvent(Event.HDR_MODE)
    }

    private val flashModePref = PrefManger.Config.EnumPref<FlashMode>(PROPERTIES.FLASH_MODE)
    /**
     * The preferred flash mode.
     */
    open var flashMode: FlashMode
        get() = flashModePref.get()
        /**
         * The preferred flash mode.
         */
        set(value) {
            flashModePref.set(value)
            // The preference is written before the event, as in setHDROn.
            dispatchEvent(Event.FLASH_MODE)
        }

    private val cameraFacingPref = PrefManger.Config.EnumPref<CameraFacing>(PROPERTIES.CAMERA_FACING)
    open var cameraFacing: CameraFacing
        get() = cameraFacingPref.get()

        /**
         * The preferred front to switch the camera to.
         * @param value The preferred camera
         */
        set(value) {
            // The preference is written before CAMERA_FACE_SWITCH is dispatched, so listeners read
            // the new facing.
            cameraFacingPref.set(value)
            dispatchEvent(Event.CAMERA_FACE_SWITCH)
        }

    // region FileHandling
    var outputUri: Uri? = null
    /**
     * Resolves [outputUri] according to the configured output type of [CameraSettings].
     */
    @Suppress("ThrowableNotThrown")
    open fun prepareOutputUri(activity: Activity,
                              onError: () -> Unit = { },
                              onSuccess: () -> Unit) {
        // outputType from CameraSettings chooses the branch below, and the other settings are read
        // only inside the gallery branch.
        val settings = getStateModel(CameraSettings::class)
        val outputType = settings.outputType

        // Any outputType other than the three handled here calls neither onError nor onSuccess and
        // leaves outputUri unchanged.
        when (outputType) {
            OutputType.GALLERY_URI -> {
                val outputFolder = settings.outputFolder
                val outputName = settings.outputName

                // A null folder becomes an empty string, and a null name falls back to the current
                // time in milliseconds as text before convertFileName runs.
                StorageUtils.generateGalleryUri(
                        activity,
                        ExportFormat.IMAGE_JPEG,
                        outputFolder ?: "",
                        SaveSettings.convertFileName(outputName ?: System.currentTimeMillis().toString())
                ) {
                    // The result arrives through the generator's callback, so onError or onSuccess
                    // runs from there: onError for a null Uri, onSuccess otherwise.
                    outputUri = it
                    if (outputUri == null)
                        onError()
                    else
                        onSuccess()
                }
            }
            OutputType.USER_URI -> {
                // The Uri is copied as given, and onSuccess runs even when it is null.
                outputUri = settings.outputUri
                onSuccess()
            }
            OutputType.TEMP -> {
                try {
                    // createTempFile makes a file such as "imgly_…jpg" in the default temp
                    // directory; on IOException outputUri keeps its previous value and onError
                    // runs.
                    outputUri = Uri.fromFile(File.createTempFile("imgly_", ".jpg"))
                    onSuccess()
                } catch (e: IOException) {
                    e.printStackTrace()
                    onError()
                }
            }
            else -> {
            }
        }
    }
    // endregion

    // region Interface Implementations

    /**
     * @suppress
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Delegates to the superclass clone and widens visibility to public.
        return super.clone()
    }

    /**
     * @suppress
     */
    override fun describeContents(): Int {
        // Zero marks that the parcel holds no special objects such as file descriptors.
        return 0
    }

    companion object {
        /**
         * @suppress
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CameraState> = object : Parcelable.Creator<CameraState> {
            override fun createFromParcel(source: Parcel): CameraState {
                // The parcel goes through the constructor to ImglySettings, which restores the
                // state.
                return CameraState(source)
            }

            override fun newArray(size: Int): Array<CameraState?> {
                // Returns an array of the requested size filled with nulls.
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
