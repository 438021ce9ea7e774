/*
 * Static helpers for the editor UI. One runs a composable lambda and then calls s on the composer
 * with a key. One mixes a lambda's hash into an int. One passes a sized modifier through two
 * helper calls and returns the string that e_2.d gives for an id. One maps a tab number to a fixed
 * key string. The class is also an ExceptionListener whose callback does nothing.
 */
package com.fenriro.sdk.veui.ui.editor;

import a3.e_2;

import app.util.l1_2;
import app.util.n1_2;

import app.compose.i_2;
import app.compose.m2_2;

import r10.Function0;

import callbacks.ExceptionListener;

import y1.a_2;

public final class EditorHelper implements ExceptionListener {
    /**
     * The lambda runs before s is called with the key, and the changed flags are boxed as the
     * lambda's third argument.
     */
    public static void invokeAndSelect(int changed, a_2 composableLambda, m2_2 receiver, i_2 composerImpl, int key) {
        composableLambda.invoke(receiver, composerImpl, Integer.valueOf(changed));
        composerImpl.s(key);
    }

    /**
     * Any exception passed in is discarded; nothing is logged or rethrown.
     */
    @Override // callbacks.ExceptionListener
    public void onException(Exception exc) {
    }

    /**
     * Adds offset to the lambda's hash code, then multiplies, and int overflow wraps silently; for
     * a hash of 10, offset 3 and multiplier 31 the result is (10 + 3) * 31 = 403.
     */
    public static int combineHash(Function0 function, int offset, int multiplier) {
        return (function.hashCode() + offset) * multiplier;
    }

    /**
     * The first two calls run only for their effect on composer; the returned string comes from
     * composer2, a separate parameter.
     */
    public static String dividerWithText(c2.h_2.a_2 modifierCompanion, float size, r1.h_2 composer, int changed, int stringId, r1.h_2 composer2) {
        n1_2.a(l1_2.k(modifierCompanion, size), composer, changed);
        return e_2.d(stringId, composer2);
    }

    /**
     * Tabs 1 to 7 each map to one key; any other value, including 0, reaches throw null and so
     * raises a NullPointerException.
     */
    public static String getTabKey(int tab) {
        switch (tab) {
            case 1:
                return "all_tab";
            case 2:
                return "connected_tab";
            case 3:
                return "received_tab";
            case 4:
                return "sent_tab";
            case 5:
                return "see_all";
            case 6:
                return "delete_invite_to_coto";
            case 7:
                return "invite_and_earn";
            default:
                throw null;
        }
    }
}
