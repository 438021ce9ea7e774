/*
 * Contract for anything that returns the list of selectable gender models.
 */
package gender

import com.zalroria.coto.genderselection.main.models.GenderModel

interface GenderProvider {

    fun get(): List<GenderModel>
}
