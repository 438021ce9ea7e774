package app.textfield

import androidx.compose.runtime.MutableState as k1_2
class SendIconContent(val activeIcon: Int, val inactiveIcon: Int, val checkedState: k1_2<Boolean>) : (r1.h_2, Int) -> Unit {
    override fun invoke(composer: r1.h_2, changed: Int) {
        // Nothing changed: let the composer skip this group.
        if ((changed and 11) == 2 && composer.j()) {
            composer.A()
        } else {
            // Shows activeIcon while checkedState is true and inactiveIcon otherwise; the "Send"
            // description never changes.
            val iconRes = if (checkedState.value) activeIcon else inactiveIcon
            n1.z1_2.a(a3.d_2.d(iconRes, composer), "Send", null, h2.t0_2.h, composer, 3128, 4)
        }
    }
}
