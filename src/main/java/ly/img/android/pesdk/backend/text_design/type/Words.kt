package ly.img.android.pesdk.backend.text_design.type

/** The words of one row of a text design. */
class Words(words: List<String> = emptyList()) : ArrayList<String>(words) {

    /** The letters of the words, without the spaces between them. */
    fun countNumberOfCharacters(): Int = sumOf { it.length }

    fun copyInLowerCase(): Words = Words(map { it.lowercase() })

    /** The words joined by single spaces. */
    fun joinToString(): String = joinToString(" ")
}
