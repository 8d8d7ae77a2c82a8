/*
 * Allowed values 0, 1 and 2 for start, center and end gravity, checked by lint through the IntDef.
 */
package com.eldatix.gamecenter.common.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {LittleGameGravity.START, LittleGameGravity.CENTER, LittleGameGravity.END})
@Retention(RetentionPolicy.CLASS)
public @interface LittleGameGravity {
    int START = 0x0;
    int CENTER = 0x1;
    int END = 0x2;

}
