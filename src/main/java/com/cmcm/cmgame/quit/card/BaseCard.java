/*
 * Base for a card view whose layout is inflated at construction. It forwards refresh, dismiss and
 * game-start requests to its CardHost and reads the game ids it shows from a GameIdProvider.
 */
package com.cmcm.cmgame.quit.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class BaseCard {

    @NonNull
    public CardHost listener;
    @NonNull
    public GameIdProvider dataSource;
    @NonNull
    public final View rootView;

    public BaseCard(@NonNull CardHost hostCard, @NonNull GameIdProvider provider) {
        listener = hostCard;
        dataSource = provider;
        LayoutInflater inflater = LayoutInflater.from(hostCard.getContext());
        // getLayoutRes is called from this constructor, before subclass fields are initialized, so
        // overrides must return a constant. Because the parent is null, the layout root's own
        // layout params are not applied.
        rootView = inflater.inflate(this.getLayoutRes(), null);
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public Context getHostContext() {
        return listener.getContext();
    }

    public void refresh() {
        listener.refresh();
    }

    public void dismissCard() {
        listener.dismiss2();
    }

    public void launchGame(String gameId) {
        listener.onGameStart(gameId);
    }

    public Resources getResources2() {
        return getHostContext().getResources();
    }

    @NonNull
    public List<String> getGameIds() {
        return dataSource.getGameIds();
    }

    public View getView() {
        return rootView;
    }

    public <T extends View> T findView(@IdRes int resId) {
        return rootView.findViewById(resId);
    }

}
