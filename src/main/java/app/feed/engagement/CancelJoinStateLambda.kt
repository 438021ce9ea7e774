/*
 * Function object that returns the CANCEL join action on every call.
 */
package app.feed.engagement

import app.ui.model.JoinAction

internal object CancelJoinStateLambda : () -> JoinAction {
    override fun invoke(): JoinAction = JoinAction.CANCEL
}
