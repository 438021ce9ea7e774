/*
 * Function object that returns the UNKNOWN join action on every call.
 */
package app.feed.engagement

import app.ui.model.JoinAction

internal object UnknownJoinStateLambda : () -> JoinAction {
    override fun invoke(): JoinAction = JoinAction.UNKNOWN
}
