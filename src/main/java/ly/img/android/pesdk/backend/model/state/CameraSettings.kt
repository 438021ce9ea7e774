/*
 * Holds camera-session options: whether the editor opens after capture, an RGBA background color,
 * an optional GPS location provider class, and where captured output goes. Each output setter sets
 * outputType along with its matching folder, name or Uri fields, then dispatches OUTPUT_PATH. The
 * background setters overwrite only the RGB channels and dispatch BACKGROUND_COLOR. The location
 * provider is built lazily from the stored class on first request and then cached.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.Size
import ly.img.android.acs.GPSLocationProvider
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * This provides a per session settings model for the Camera Backend.
 */
open class CameraSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

  open var doOpenEditorAfterCapture: Boolean by ValueImp(true, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

  /**
   * The color is stored as four floats in 0..1, opaque black by default. The setters mutate this
   * array in place and never write index 3, so alpha keeps its value, which is 1 by default.
   */
  var backgroundColor: FloatArray by ValueImp(floatArrayOf(0f, 0f, 0f, 1f), FloatArray::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    private set

  private var gpsLocationProviderClass:
      Class<out GPSLocationProvider>? by ValueImp(null, Class::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

  /**
   * This caches the instance built from gpsLocationProviderClass and, unlike the fields around it,
   * is a plain field rather than a ValueImp property.
   */
  private var gpsLocationProvider: GPSLocationProvider? = null

  var outputFolder: String? by ValueImp(null, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
  var outputName: String? by ValueImp(null, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
  var outputUri: Uri? by ValueImp(null, Uri::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
  var outputType: OutputType by ValueImp(OutputType.TEMP, OutputType::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    private set

  fun getLocationProvider(): GPSLocationProvider? {
    // The check is for null, so if construction fails, null is stored and the next call tries
    // again.
    if (gpsLocationProvider == null) {
      gpsLocationProvider = gpsLocationProviderClass?.let {
        // The class's no-arg constructor is used. The two reflection failures caught here are
        // printed and turned into null; other exceptions are not caught.
        try {
          (it as Class<GPSLocationProvider>).newInstance()
        } catch (e: InstantiationException) {
          e.printStackTrace()
          null
        } catch (e: IllegalAccessException) {
          e.printStackTrace()
          null
        }
      }
    }
    return gpsLocationProvider
  }

  /**
   * This is an alias that reads and writes doOpenEditorAfterCapture.
   */
  var isOpenEditorAfterCapture: Boolean
    get() = doOpenEditorAfterCapture
    set(value) {
      doOpenEditorAfterCapture = value
    }

  open fun setBackgroundRGBColor(@ColorInt backgroundColor: Int) = apply {
    // Each channel is divided by 255, so red 128 becomes about 0.502. The alpha byte of the int is
    // ignored.
    this.backgroundColor[0] = (Color.red(backgroundColor) / 255.toFloat())
    this.backgroundColor[1] = (Color.green(backgroundColor) / 255.toFloat())
    this.backgroundColor[2] = (Color.blue(backgroundColor) / 255.toFloat())
    dispatchEvent(Event.BACKGROUND_COLOR)
  }

  open fun setBackgroundRGBColor(@Size(min = 3, max = 4) backgroundColor: FloatArray) = apply {
    // A 4-element array passes this check, but its fourth value is never copied; only the first
    // three are written.
    if (backgroundColor.size != 3 && backgroundColor.size != 4)
      throw IllegalArgumentException(
          "BackgroundColor array must have size 3 for RGB or size 4 RGBA, in range of 0f - 1f")
    this.backgroundColor[0] = backgroundColor[0]
    this.backgroundColor[1] = backgroundColor[1]
    this.backgroundColor[2] = backgroundColor[2]
    dispatchEvent(Event.BACKGROUND_COLOR)
  }

  open fun setGPSLocationProvider(locationProviderClass: Class<out GPSLocationProvider>?) = apply {
    // Setting a new class does not clear an already cached provider, so getLocationProvider keeps
    // returning the earlier instance.
    this.gpsLocationProviderClass = locationProviderClass
  }

  /**
   * JvmOverloads gives Java callers versions with zero, one or two arguments. The defaults are the
   * DCIM directory and a name holding a date-time pattern in angle brackets.
   */
  @JvmOverloads
  open fun setOutputToGallery(folder: String = Environment.DIRECTORY_DCIM,
                         name: String = "camera_<yyyy_MM_dd_HH_mm_ss>") {
    outputFolder = folder
    outputName = name
    outputType = OutputType.GALLERY_URI
    outputUri = null
    dispatchEvent(Event.OUTPUT_PATH)
  }

  /**
   * This clears only outputUri and leaves outputFolder and outputName as they were.
   */
  open fun setOutputToTemp() {
    outputType = OutputType.TEMP
    outputUri = null
    dispatchEvent(Event.OUTPUT_PATH)
  }

  /**
   * A null Uri is accepted and still switches the type to USER_URI.
   */
  open fun setOutputToUri(outputUri: Uri?) {
    outputType = OutputType.USER_URI
    this.outputUri = outputUri
    dispatchEvent(Event.OUTPUT_PATH)
  }

  /**
   * This always returns false, so the model never reports changed values.
   */
  override fun hasNonDefaults(): Boolean = false
  override fun describeContents(): Int = 0

  @ImglyEvents
  object Event {
    private const val CLASS = "CameraSettings"

    const val BACKGROUND_COLOR = "$CLASS.BACKGROUND_COLOR"
    const val OUTPUT_PATH = "$CLASS.OUTPUT_PATH"

  }

  // <editor-fold defaultstate="collapsed" desc="Constructor, Parceling, (Pre)Initialisation">
  companion object {

    /**
     * createFromParcel passes the parcel to the constructor, which hands it on to ImglySettings.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<CameraSettings> = object : Parcelable.Creator<CameraSettings> {
      override fun createFromParcel(source: Parcel): CameraSettings = CameraSettings(source)
      override fun newArray(size: Int): Array<out CameraSettings?> = arrayOfNulls(size)
    }
  }
  // </editor-fold>
}
