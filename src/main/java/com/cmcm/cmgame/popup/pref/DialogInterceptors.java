/*
 * Runs a popup item through a fixed chain of interceptors and reports whether any of them blocks
 * it.
 */
package com.cmcm.cmgame.popup.pref;

import com.cmcm.cmgame.popup.intercept.ClickedInterceptor;
import com.cmcm.cmgame.popup.intercept.DialogIntercept;
import com.cmcm.cmgame.popup.intercept.FrequencyInterceptor;
import com.cmcm.cmgame.popup.intercept.IntervalInterceptor;
import com.cmcm.cmgame.popup.intercept.NewUserInterceptor;
import com.cmcm.cmgame.popup.intercept.PicUrlInterceptor;
import com.cmcm.cmgame.popup.intercept.TimeRangeInterceptor;
import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;

import java.util.ArrayDeque;

public class DialogInterceptors {
    /**
     * The deque is iterated head to tail, so insertion order in the static block is the check
     * order.
     */
    public static ArrayDeque<DialogIntercept> interceptors;
    static {
        interceptors = new ArrayDeque<>(12);
        // PicUrlInterceptor goes first since it alone handles a null holder or item, which the
        // later checks dereference.
        interceptors.add(new PicUrlInterceptor());
        interceptors.add(new NewUserInterceptor());
        interceptors.add(new ClickedInterceptor());
        interceptors.add(new FrequencyInterceptor());
        interceptors.add(new IntervalInterceptor());
        interceptors.add(new TimeRangeInterceptor());
    }

    public static boolean shouldIntercept(PopItemHolder popItem) {
        for(DialogIntercept d: interceptors) {
            // The first interceptor that returns true stops the loop, and the later ones are not
            // run.
            if(d.intercept(popItem)){
                return true;
            }
        }
        return false;
    }
}
