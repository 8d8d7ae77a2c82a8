/*
 * Two int list types, 0 and 1, checked by lint through the IntDef.
 */
package com.eldatix.gamecenter.common.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {MoreListType.AD_TYPE, MoreListType.PROPAGANDA})
@Retention(RetentionPolicy.CLASS)
public @interface MoreListType {
    int AD_TYPE = 0;
    int PROPAGANDA = 1;
}
