package landeren

/**
 * Supplies the facial intro text synchronously and never returns null.
 */
interface LandeRenApiProvider {
    fun getModel(): LandeRenApiModel
}
