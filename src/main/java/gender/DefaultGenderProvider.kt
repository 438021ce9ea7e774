/*
 * Supplies a fixed list of three gender options, each pairing a numeric id with a label.
 */
package gender

import com.zalroria.coto.genderselection.main.models.GenderModel

class DefaultGenderProvider : GenderProvider {

    private val genders = listOf(
        GenderModel(1, "Female"),
        GenderModel(2, "Trans Woman"),
        GenderModel(3, "Male")
    )

    override fun get() = genders
}
