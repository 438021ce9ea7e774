// Stand-in (photo editor camera, ly.img.android.acs): the device camera is not rebuilt here.
package ly.img.android.acs

import android.content.Context
import android.view.View

/** Stand-in for the camera's OpenGL preview: there is no camera image, so it shows nothing. */
class GlCameraPreview(context: Context) : View(context)
