/*
 * A synchronous source of one FacialIntroApiModel, returned by getModel without suspending.
 */
package landeren

interface FacialIntroApiProvider {
    fun getModel(): FacialIntroApiModel
}
