package search

/** Whether a typed query is worth sending: at least two characters besides spaces, as the other searches ask. */
object SearchValidator {
    fun isValidTerm(term: String): Boolean = term.trim().length > 1
}
