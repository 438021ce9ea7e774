/*
 * Defines a closed set of accessory variants for a list item: a checkbox with its state, a menu,
 * buttons, or two stateless markers; because the interface is sealed, a when over it can be
 * exhaustive.
 */
package app.accessory

sealed interface ItemAccessory {

    data class WithCheckBox(
        val checked: Boolean,
        val onCheckedChange: (checked: Boolean) -> Unit
    ): ItemAccessory

    data class WithMenu(
        val onMenuClick: (clientKey: String, item: Int) -> Unit
    ): ItemAccessory

    /**
     * Each callback defaults to null, so callers set only the actions they offer.
     */
    data class WithButton(
        val onConnectClick: ((userId: String, userName: String, viewIndex: Int) -> Unit)? = null,
        val onDisconnectClick: ((userId: String, userName: String, viewIndex: Int) -> Unit)? = null,
        val onWithdrawClick: ((userId: String, userName: String, viewIndex: Int) -> Unit)? = null,
        val onAcceptClick: ((userId: String, userName: String, viewIndex: Int) -> Unit)? = null,
        val onRejectClick: ((userId: String, userName: String, viewIndex: Int) -> Unit)? = null,
    ): ItemAccessory

    object PlainAccessory: ItemAccessory

    object NoneAccessory: ItemAccessory
}
