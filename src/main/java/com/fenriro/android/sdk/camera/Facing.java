/*
 * Camera direction with an integer value; opposite sends FRONT to BACK and every other value, NONE
 * included, to FRONT.
 */
package com.fenriro.android.sdk.camera;

public enum Facing {

    NONE(-1), FRONT(0), BACK(1);

    private final int value;

    Facing(int value) {this.value = value;}

    public final int getValue() {
        return value;
    }

    public Facing opposite() {
        return this == FRONT ? BACK : FRONT;
    }

}
