package app.textfield

class KeyboardActionHandler2(val onDone: () -> Unit) : (l1.q0_2) -> Unit {
    override fun invoke(keyboardActionScope: l1.q0_2) {
        // The action scope is ignored, and each invocation calls onDone once.
        onDone.invoke()
    }
}
