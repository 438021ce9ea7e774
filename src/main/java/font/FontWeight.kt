package font

data class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        // Only 1..1000 is allowed, so FontWeight(0) and FontWeight(1001) both throw
        // IllegalArgumentException.
        require(weight in 1..1000) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    /**
     * Weights order by number alone, so Normal < Bold because 400 < 700.
     */
    override operator fun compareTo(other: FontWeight): Int = weight.compareTo(other.weight)

    companion object {
        /** Weight 100. Thin, the least thick */
        val Thin = FontWeight(100)

        /** Weight 200. Extra Light, thicker than Thin */
        val ExtraLight = FontWeight(200)

        /** Weight 300. Light, thicker than Extra Light */
        val Light = FontWeight(300)

        /** Weight 400. Normal, standard thickness */
        val Normal = FontWeight(400)

        /** Weight 500. Medium, thicker than Normal */
        val Medium = FontWeight(500)

        /** Weight 600. Semi Bold, thicker than Medium */
        val SemiBold = FontWeight(600)

        /** Weight 700. Bold, thicker than Semi Bold */
        val Bold = FontWeight(700)

        /** Weight 800. Extra Bold, thicker than Bold */
        val ExtraBold = FontWeight(800)

        /** Weight 900. The thickest */
        val Black = FontWeight(900)

        // These aliases are the same instances as the named weights, so Regular == Normal.
        val Regular: FontWeight = Normal
        val Emphasized: FontWeight = Medium
        val Strong: FontWeight = Bold

        // Ascending from 100 to 900 in steps of 100, with nine entries.
        val AllWeights: List<FontWeight> = listOf(
            Thin,
            ExtraLight,
            Light,
            Regular,
            Emphasized,
            SemiBold,
            Strong,
            ExtraBold,
            Black,
        )
    }
}
