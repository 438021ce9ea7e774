/*
 * Lists the draw kinds as plain int constants. With SOURCE retention the IntDef only lets lint
 * check that callers pass one of these ten values, and the annotation does not exist at runtime.
 */
package com.fenriro.sdk.core.effects;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({DrawType.COLOR, DrawType.VISUAL, DrawType.GIF, DrawType.TIME, DrawType.MASK, DrawType.WATERMARK, DrawType.PIXELATE, DrawType.TEXT, DrawType.TRANSITION, DrawType.CUSTOM})
public @interface DrawType {
    int COLOR = 0;
    int VISUAL = 1;
    int GIF = 2;
    int TIME = 3;
    int MASK = 4;
    int WATERMARK = 5;
    int PIXELATE = 6;
    int TEXT = 7;
    int TRANSITION = 8;
    int CUSTOM = 9;
}
