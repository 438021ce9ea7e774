package app.textfield

/**
 * Content body that always runs stateHolder before content, passing the fixed values 8 and 6.
 */
class DecoratedContent(val stateHolder: w3.l0_2, content: y1.a_2) : (r1.h_2, Int) -> Unit {
    val content: (r1.h_2, Int) -> Any? = content

    override fun invoke(composer: r1.h_2, changed: Int) {
        // Nothing changed: let the composer skip this group.
        if ((changed and 11) == 2 && composer.j()) {
            composer.A()
        } else {
            stateHolder.c(composer, 8)
            content.invoke(composer, 6)
        }
    }
}
