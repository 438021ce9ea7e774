/*
 * Holds the pictures drawn behind text design rows. A base class wraps one ImageSource; a
 * companion holds a shared pair of equal-width pictures; and three particle subclasses each fix
 * their own drawable.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.text_design.R

/** A picture drawn behind the rows of a text design. */
open class TextDesignBackground(val image: ImageSource)

/** The backgrounds of the equal-width designs. */
open class TextDesignEqualWidthBackground(image: ImageSource) : TextDesignBackground(image) {
    /**
     * This array is built once, when the companion is first used, and every caller shares the same
     * two instances; JvmStatic gives Java a static getter for it.
     */
    companion object {
        @JvmStatic
        val backgrounds: Array<TextDesignEqualWidthBackground> = arrayOf(
            TextDesignEqualWidthBackground(ImageSource.create(R.drawable.imgly_text_design_background_equal_width_01)),
            TextDesignEqualWidthBackground(ImageSource.create(R.drawable.imgly_text_design_background_equal_width_02))
        )
    }
}

/** The backgrounds of the particles design. */
abstract class TextDesignParticlesBackground(image: ImageSource) : TextDesignBackground(image)

/**
 * Takes no arguments because the brush drawable is fixed; the circle and triangle classes below
 * follow the same pattern.
 */
class TextDesignParticlesBackgroundBrush : TextDesignParticlesBackground(ImageSource.create(R.drawable.imgly_text_design_particles_brush))

class TextDesignParticlesBackgroundCircle : TextDesignParticlesBackground(ImageSource.create(R.drawable.imgly_text_design_particles_circle))

class TextDesignParticlesBackgroundTriangle : TextDesignParticlesBackground(ImageSource.create(R.drawable.imgly_text_design_particles_triangle))
