package app.image

/** The initials shown in place of a missing picture: the first letter of each of the first count words. */
fun placeholderLabel(count: Int, text: String): String =
    text.split(' ', '\n', '\t').filter { it.isNotBlank() }.take(count).joinToString("") { it.first().toString() }
