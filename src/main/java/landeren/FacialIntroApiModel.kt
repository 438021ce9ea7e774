/*
 * Four strings: a title and subtitle, and their re-validation counterparts.
 */
package landeren

data class FacialIntroApiModel(
    val title: String,
    val subtitle: String,
    val reValidationTitle: String,
    val reValidationSubTitle: String
)
