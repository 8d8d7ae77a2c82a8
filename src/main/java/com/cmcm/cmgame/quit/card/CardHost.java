/*
 * Container callbacks a card uses to refresh, dismiss, start games and get a context.
 */
package com.cmcm.cmgame.quit.card;

import android.content.Context;

import androidx.annotation.NonNull;

public interface CardHost {

    void refresh();

    void dismiss2();

    void onGameStart(String gameId);

    @NonNull
    Context getContext();

}
