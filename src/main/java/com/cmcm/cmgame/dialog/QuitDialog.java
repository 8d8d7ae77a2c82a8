/*
 * Shows a quit confirmation dialog that recommends up to six games in a three-column grid, and
 * reports each show and button click through ClickReporter with the current reportType and source.
 * The constructor trims the game list, onCreate inflates the layout, binds the views and wires the
 * listeners, and show resizes the window and sends the show report. Quit finishes the owner
 * activity, while close only reports, and both paths go through dismiss, which notifies
 * DialogStateManager first. Each row's online count is kept in preferences per game id and rises
 * on every bind.
 */
package com.cmcm.cmgame.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.manager.DialogStateManager;
import com.cmcm.cmgame.report.ClickReporter;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.utils.ActivityUtils;
import com.cmcm.cmgame.utils.DensityUtil;
import com.cmcm.cmgame.utils.GridSpacingDecoration;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.RandomUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏退出弹窗
 */
public class QuitDialog extends AlertDialog implements View.OnClickListener {

    public GameAdapter adapter;
    /**
     * Sent as the second byte of every report; it defaults to 3 and getReportType reads it.
     */
    public int reportType = 3;
    public TextView quitButton;
    public ImageView closeButton;
    /**
     * Holds at most six entries, filled only in the constructor and handed to the adapter in
     * bindViews.
     */
    public List<GameInfo> games = new ArrayList<>();
    public View divider;
    public TextView recommendTip;
    public LinearLayout buttonLayout;
    public RecyclerView recommendList;

    //用于统计上报：来源信息
    public String source = "";

    /**
     * Keeps only the first six games: with ten entries, indices 0 to 5 are copied, and with four
     * entries all four are copied. Null or empty input leaves the list empty, and the caller's
     * list itself is not stored.
     */
    public QuitDialog(Context context, List<GameInfo> data) {
        super(context, android.R.style.Theme_Dialog);
        if (data != null && !data.isEmpty()) {
            if (data.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    games.add(data.get(i));
                }
            } else {
                games.addAll(data);
            }
        }
    }

    /**
     * Static accessor for the reportType of the given dialog.
     */
    public static int getReportType(QuitDialog dialog) {
        return dialog.reportType;
    }

    /**
     * Portrait uses 83% of the screen width and landscape uses the full screen height, because the
     * ternary applies 0.83 only to the width branch. For example, 1080x1920 gives
     * (int)(1080*0.83)=896, and 1920x1080 gives 1080. Height wraps the content, and without a
     * window nothing changes.
     */
    private void adjustWindowWidth() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            float screenWidth = DensityUtil.getWidthInPx(getContext());
            float screenHeight = DensityUtil.getHeightInPx(getContext());
            attr.width = (int) (screenWidth > screenHeight ? screenHeight : screenWidth * 0.83);
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
        }
    }

    @Override
    public void dismiss() {
        // The state manager is told before the dialog actually closes, so every dismissal,
        // including both click paths, updates it.
        DialogStateManager.getInstance().onDialogDismissed();
        super.dismiss();
    }

    private void bindViews() {
        quitButton = findViewById(R.id.cmgame_sdk_tv_quit_btn);
        closeButton = findViewById(R.id.cmgame_sdk_iv_close_btn);
        recommendList = findViewById(R.id.cmgame_sdk_game_recommend_layout);
        recommendTip = findViewById(R.id.cmgame_sdk_tv_tv_recommend_tip);
        divider = findViewById(R.id.cmgame_sdk_line);
        buttonLayout = findViewById(R.id.cmgame_sdk_buttonlayout);

        // Three columns holding at most six games give no more than two rows; span sizes come from
        // SingleSpanSizeLookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new SingleSpanSizeLookup(this));
        recommendList.setLayoutManager(gridLayoutManager);
        recommendList.setItemAnimator(new DefaultItemAnimator());
        adapter = new GameAdapter();
        recommendList.setAdapter(adapter);
        // The adapter copies games into its own list, so a later change to games needs another
        // setData to appear.
        adapter.setData(games);
        {
            // Adds one spacing decoration using the card margin on both axes; bindViews runs once
            // per onCreate, so one decoration is added each time.
            int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.cmgame_sdk_game_card_margin);
            recommendList.addItemDecoration(new GridSpacingDecoration(margin, margin));
        }

        // The recommend label is HTML-formatted text, so it goes through Html.fromHtml before
        // display.
        recommendTip.setText(Html.fromHtml(getContext().getResources().getString(R.string.cmgame_sdk_label_game_recommend)));
    }

    private void bindListeners() {
        quitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Quit reports 3 and closes the game; close reports 4. Every click ends in dismiss below.
        if (v.getId() == R.id.cmgame_sdk_tv_quit_btn) {
            // The arguments are the action byte, the report type, the source, and a fixed last
            // byte 3 shared by every report in this dialog.
            new ClickReporter().report((byte) 3, (byte) reportType,
                    source, (byte) 3);
            // The activity is finished only when an owner activity was set on the dialog;
            // otherwise quit differs from close only in its report.
            if (getOwnerActivity() != null) {
                getOwnerActivity().finish();
            }
        } else if (v.getId() == R.id.cmgame_sdk_iv_close_btn) {
            new ClickReporter().report((byte) 4, (byte) reportType,
                    source, (byte) 3);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, since every findViewById there depends on it.
        setContentView(R.layout.cmgame_sdk_dialog_game_quit2);
        if (getWindow() != null) {
            // Replaces the theme's window background with a transparent one, so only the layout
            // itself draws.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        bindViews();
        bindListeners();
    }

    @Override
    public void show() {
        // The window is resized after super.show(). Each call also sends a report with action byte
        // 1, so showing the dialog twice reports twice.
        super.show();
        adjustWindowWidth();
        new ClickReporter().report((byte) 1, (byte) reportType,
                source, (byte) 3);
    }

    /**
     * Keeps its own copy of the games and creates only GameViewHolder rows, which the cast in
     * onBindViewHolder relies on.
     */
    public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<GameInfo> items = new ArrayList<>();

        public void setData(List<GameInfo> gameList) {
            items.clear();
            items.addAll(gameList);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cmgame_sdk_item_game_classify_grid, parent, false);
            return new GameViewHolder(item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ((GameViewHolder) viewHolder).bind(items.get(position));
        }
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        public final QuitDialog owner = QuitDialog.this;
        /**
         * Field initializers run after super(itemView), so itemView is already set when these
         * lookups execute.
         */
        public ImageView icon = itemView.findViewById(R.id.cmgame_sdk_gameIconIv);
        public TextView name = itemView.findViewById(R.id.cmgame_sdk_gameNameTv);
        public TextView onlineNum = itemView.findViewById(R.id.cmgame_sdk_onlineNumTv);

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Returns true when the context's base is an Activity that ActivityUtils reports as
         * unavailable. Any other context gives false, so bind continues.
         */
        private boolean isContextValid() {
            Context context = icon.getContext();
            boolean valid = false;
            if (context instanceof ContextWrapper) {
                Context ctx = ((ContextWrapper) context).getBaseContext();
                if (ctx instanceof Activity) {
                    valid = ActivityUtils.isActivityUnavailable((Activity) ctx);
                }
            }
            return valid;
        }

        public void bind(GameInfo gameInfo) {
            // Binding is skipped while the hosting activity is unavailable, so no image load or
            // preference write starts for it.
            if (isContextValid()) {
                return;
            }

            if (gameInfo != null) {
                ImageLoader.loadImage(icon.getContext(), gameInfo.getIconUrl(),
                        icon, R.drawable.cmgame_sdk_default_loading_game);
                name.setText(gameInfo.getName());
                name.setTextSize(12);

                // The count is stored per game id and seeded with
                // RandomUtils2.nextIntInRange(10000, 20000) the first time. Each bind then adds
                // RandomUtils2.nextInt(50) and saves the total, so the number grows with every
                // bind, for example 15000 and then 15023.
                int onlineNumValue = PreferencesUtils.getInt(gameInfo.getGameId(),
                        RandomUtils2.nextIntInRange(10000, 20000));
                onlineNumValue += RandomUtils2.nextInt(50);
                PreferencesUtils.putInt(gameInfo.getGameId(), onlineNumValue);
                onlineNum.setText(String.format(
                        onlineNum.getResources().getString(R.string.cmgame_sdk_format_online_num),
                        onlineNumValue));
                onlineNum.setVisibility(View.VISIBLE);

                onlineNum.setTextSize(8);

                // A new listener on each bind ties the click to the game this row currently shows.
                itemView.setOnClickListener(new GameItemClickListener(this, gameInfo));
            }
        }
    }

}
