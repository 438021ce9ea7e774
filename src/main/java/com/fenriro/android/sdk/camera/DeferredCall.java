/*
 * A callback that keeps none of its constructor arguments and, when invoked, casts the context to
 * a Session and refreshes it; appendFlag appends a boolean's text to a string.
 */
package com.fenriro.android.sdk.camera;

import actions.Action;
import session.Session;

public final class DeferredCall implements Action.Callback {

    public DeferredCall(Session.Listener listener, float delay) {
        // The arguments are not kept.
    }

    public static String appendFlag(String cmd, boolean flag) {
        return (new StringBuilder(cmd)).append(flag).toString();
    }

    @Override
    public void invoke(Object context) {
        Session session = (Session)context;
        session.refresh();
    }
}
