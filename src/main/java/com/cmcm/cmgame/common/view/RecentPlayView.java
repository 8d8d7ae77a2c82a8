package com.cmcm.cmgame.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/**
 * The recent-play card's content: the games played last (CmGameSdk.getLastPlayGameInfoList), at
 * most MAX_GAMES, each an icon over its name; a tap starts the game. Filled when the card comes
 * into the list and whenever its window is shown again, hidden while no game has been played.
 */
public class RecentPlayView extends LinearLayout {

    private static final int MAX_GAMES = 4;

    public final LinearLayout gameRow;

    public RecentPlayView(Context context) {
        this(context, null);
    }

    public RecentPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.cmgame_sdk_play_history);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(title);
        gameRow = new LinearLayout(context);
        gameRow.setOrientation(HORIZONTAL);
        addView(gameRow);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showGames(CmGameSdk.getLastPlayGameInfoList());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            showGames(CmGameSdk.getLastPlayGameInfoList());
        }
    }

    private void showGames(List<GameInfo> games) {
        gameRow.removeAllViews();
        setVisibility(games.isEmpty() ? GONE : VISIBLE);
        for (int i = 0; i < games.size() && i < MAX_GAMES; i++) {
            GameInfo game = games.get(i);
            LinearLayout entry = new LinearLayout(getContext());
            entry.setOrientation(VERTICAL);
            entry.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            entry.addView(icon, new LayoutParams(dp(56), dp(56)));
            TextView name = new TextView(getContext());
            name.setText(game.getName());
            name.setSingleLine();
            entry.addView(name);
            ImageLoader.load(getContext(), game.getIconUrlSquare(), icon);
            entry.setOnClickListener(v -> CmGameSdk.startH5Game(game.getGameId()));
            gameRow.addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
