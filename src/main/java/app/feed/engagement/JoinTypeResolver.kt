/*
 * Maps a joining kind to its default action: REQUEST_JOIN for ClosedKindUi and JOIN for every
 * other kind.
 */
package app.feed.engagement

import app.ui.model.JoinAction
import app.ui.model.JoiningKindUi

internal object JoinTypeResolver : (JoiningKindUi) -> JoinAction {
    override fun invoke(type: JoiningKindUi): JoinAction =
        if (type == JoiningKindUi.ClosedKindUi) JoinAction.REQUEST_JOIN else JoinAction.JOIN
}
