/*
 * List helpers that set or clear the checked flag of Checkable rows in bulk or by id, leaving all
 * other rows unchanged.
 */
package com.zalroria.coto.common.presentation.widgets.userlistcard.models

fun List<UserListCardState>.checkAll(): List<UserListCardState> = map { state ->
    if (state is UserListCardState.Checkable) state.check() else state
}

/**
 * Updates every Checkable whose id matches, so duplicate ids all change; with no match the list
 * keeps the same elements.
 */
fun List<UserListCardState>.onUserCheckChanged(id: String, isChecked: Boolean): List<UserListCardState> {
    return map { state ->
        if (state is UserListCardState.Checkable && state.id == id) {
            state.toggleChecked(isChecked)
        } else {
            state
        }
    }
}

fun List<UserListCardState>.uncheckAll(): List<UserListCardState> = map { state ->
    if (state is UserListCardState.Checkable) state.uncheck() else state
}
