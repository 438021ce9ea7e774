/*
 * Writes EXIF flash tags for a flash state and carries a few one-line string and predicate
 * helpers. addFlashTags classifies the state through FlashStates and turns the class into a Flash
 * tag value. When that value has its fired bit set, it also writes a LightSource tag. Unknown
 * classes are logged by name through StateHelper and add no tags.
 */
package app.core

import camera.ExifTags
import flash.FlashStates
import graphics.Color2
import log.Logger
import ui3.Modifier

object ExifHelper {
    @JvmStatic
    fun addFlashTags(exifData: ExifData, builder: ExifTags.Builder) {
        var iFlashState: Int = exifData.getFlashState()
        var flashValue = 0

        when (iFlashState) {
            // State code 1 adds no tags at all.
            1 -> return
            else -> {
                val stateClass = FlashStates.classify(iFlashState)
                // Class 1 gives 32, class 2 gives 0 and class 3 gives 1, so only class 3 sets bit
                // 0 and adds a LightSource entry.
                flashValue = when (stateClass) {
                    1 -> 32
                    2 -> 0
                    3 -> 1
                    else -> {
                        Logger.warn("ExifData", "Unknown flash state: ".plus(StateHelper.stateName(iFlashState)))
                        return
                    }
                }

                // Bitul 0 arată că blițul s-a declanșat
                val isFlashFiredBlocked = (flashValue and 1) == 1
                val attributes = builder.attributes

                if (isFlashFiredBlocked) {
                    // LightSource is added before Flash with the value 4, and both entries share
                    // the builder's attributes.
                    builder.add("LightSource", 4.toString(), attributes)
                }

                builder.add("Flash", flashValue.toString(), attributes)
                return
            }
        }
    }

    @JvmStatic
    fun testState(element: Modifier.Element, predicate: (Modifier.Element) -> Boolean): Boolean {
        return predicate(element)
    }

    @JvmStatic
    fun concatWithSeparator(s: String, i: Int, c: Char): String {
        return StringBuilder(s).append(i).append(c).toString()
    }

    @JvmStatic
    fun appendTime(value: Long, sb: StringBuilder, s: String) {
        sb.append(Color2.formatTime(value) as Any?)
        sb.append(s)
    }
}
