/*
 * Shares one accelerometer listener, reached through getInstance, that turns each reading into a
 * device tilt in degrees while started.
 */
package ly.img.android.pesdk.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import ly.img.android.IMGLY

/** Follows the device orientation with the accelerometer while started. */
class OrientationSensor private constructor() : SensorEventListener {
    private var running = false

    /** The last measured tilt of the device, in degrees. */
    var rotation: Int = 0
        private set

    fun start() {
        if (running) return
        val manager = IMGLY.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            // running becomes true only if registration succeeded; without an accelerometer it
            // stays false, and stop then does nothing.
            running = manager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun stop() {
        if (!running) return
        (IMGLY.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        running = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y) = event.values[0] to event.values[1]
        // Takes atan2 of x over y, shifted into 0..359 and truncated: x 0, y 9.8 gives 0; x 9.8, y
        // 0 gives 90; x -9.8, y 0 gives 270.
        rotation = ((Math.toDegrees(Math.atan2(x.toDouble(), y.toDouble())) + 360) % 360).toInt()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private val instance = OrientationSensor()

        @JvmStatic
        fun getInstance(): OrientationSensor = instance
    }
}
