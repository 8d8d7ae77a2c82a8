package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.callback.IGetGameListCallback;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's game list page: a grid of game icons and names; a tap opens the game.
 */
public class GameView extends RecyclerView {
    private static final int SPAN_COUNT = 4;

    private final List<GameInfo> games = new ArrayList<>();

    public GameView(@NonNull Context context) {
        super(context);
    }

    public GameView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the grid up in the given activity and fills it from CmGameSdk's game list.
     */
    public void inflate(Activity activity) {
        setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
        final GameAdapter adapter = new GameAdapter();
        setAdapter(adapter);
        CmGameSdk.getGameInfoList(new IGetGameListCallback() {
            @Override
            public void onSuccess(List<GameInfo> gameInfoList, boolean isFromCache) {
                games.clear();
                games.addAll(gameInfoList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class GameAdapter extends RecyclerView.Adapter<GameHolder> {
        @NonNull
        @Override
        public GameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(0, dp(8), 0, dp(8));
            ImageView icon = new ImageView(parent.getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(icon, new LinearLayout.LayoutParams(dp(56), dp(56)));
            TextView name = new TextView(parent.getContext());
            name.setSingleLine(true);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.addView(name, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new GameHolder(item, icon, name);
        }

        @Override
        public void onBindViewHolder(@NonNull GameHolder holder, int position) {
            final GameInfo info = games.get(position);
            holder.name.setText(info.getName());
            IImageLoader loader = CmGameSdk.getImageLoader();
            if (loader != null) {
                loader.loadImage(holder.icon.getContext(), info.getIconUrlSquare(), holder.icon,
                        R.drawable.cmgame_sdk_default_loading_game);
            }
            holder.itemView.setOnClickListener(v -> CmGameSdk.startH5Game(info.getGameId()));
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }

    private static class GameHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        GameHolder(LinearLayout itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
