/*
 * Defines a text design that builds on the sunshine layout and adds randomly chosen particle
 * backgrounds and pairs of decorator images. Two pseudo-random sources are passed to alsoAddTo
 * with seedPool. One picks a background from the three-entry backgrounds list, and the other picks
 * a decorator type from 0..2. Both constructors set insets of 0.3 on every side. The companion
 * supplies the ID, the default fonts and the Parcelable creator.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.PseudoRangeRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundBrush
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundCircle
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundTriangle

open class TextDesignParticles : TextDesignSunshine {

    override var background: TextDesignBackground? = null
        get() {
            // The getter returns a pick from pseudoRandomBackground over backgrounds and does not
            // read the backing field.
            return pseudoRandomBackground.get()
        }
        set(value) {
            field = value
        }

    private val pseudoRandomBackground = PseudoListRandom { backgrounds }.alsoAddTo(seedPool)
    private val pseudoRandomDecoType = PseudoRangeRandom { 0..2 }.alsoAddTo(seedPool)

    /** Returns a randomly chosen pair of particle holder images */
    override fun getRandomDecoratorImages(): Array<ImageSource> {
        // The range 0..2 is inclusive, so it gives exactly the three branches below; a value of 1,
        // for example, yields holders 03 and 04.
        return when (pseudoRandomDecoType.get()) {
            0 -> arrayOf(
                    ImageSource.create(R.drawable.imgly_text_design_particle_holder_01),
                    ImageSource.create(R.drawable.imgly_text_design_particle_holder_02)
            )
            1 -> arrayOf(
                    ImageSource.create(R.drawable.imgly_text_design_particle_holder_03),
                    ImageSource.create(R.drawable.imgly_text_design_particle_holder_04)
            )
            2 -> arrayOf(
                    ImageSource.create(R.drawable.imgly_text_design_particle_holder_05),
                    ImageSource.create(R.drawable.imgly_text_design_particle_holder_06)
            )
            else -> throw RuntimeException("Random out of range")
        }
    }

    internal val backgrounds: List<TextDesignParticlesBackground> = listOf(
            TextDesignParticlesBackgroundBrush(),
            TextDesignParticlesBackgroundCircle(),
            TextDesignParticlesBackgroundTriangle()
    )

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)
    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
        // These are applied after super, so the 0.3 insets replace whatever the superclass set on
        // relativeInsets.
        relativeInsets.apply {
            top = 0.3f
            left = 0.3f
            bottom = 0.3f
            right = 0.3f
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        // This repeats the fresh-instance insets after super(parcel), so a restored design ends
        // with the same 0.3 insets as a new one.
        relativeInsets.apply {
            top = 0.3f
            left = 0.3f
            bottom = 0.3f
            right = 0.3f
        }
    }

    /**
     * Decorations are shown for this design, placed as decorativeRowsInTheMiddleOnly says.
     */
    override val decorationsVisible: Boolean
        get() = true

    /** Do not apply decorations on first or last row of the object */
    override val decorativeRowsInTheMiddleOnly: Boolean
        get() = true

    companion object {
        const val ID = "imgly_text_design_particles"
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignParticles> {
            override fun createFromParcel(source: Parcel) = TextDesignParticles(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignParticles>(size)
        }

        /**
         * The no-argument constructor uses this list; it has four entries, and one identifier
         * appears twice.
         */
        val DEFAULT_FONT_IDENTIFIERS = listOf(
                "imgly_font_permanent_marker",
                "imgly_font_wolesbro",
                "imgly_font_wolesbro",
                "imgly_font_montserrat_light"
        )
    }
}
