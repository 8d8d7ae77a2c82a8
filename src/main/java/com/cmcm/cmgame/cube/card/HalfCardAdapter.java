/*
 * Shows a grid of half-width cards, each with a background image, an optional icon, and an
 * optional block holding a title, a subtitle and a button. It reports each bind and each tap. The
 * owner sets the cube context and source first, then hands over items through setItems.
 * onCreateViewHolder inflates a card, and onBindViewHolder fills it and attaches a
 * HalfCardClickListener, which reads the same context and source back through the static getters
 * when the card is tapped. A width-to-height ratio set by updateRatio is pushed into the
 * RatioFrameLayout of every card bound afterwards.
 */
package com.cmcm.cmgame.cube.card;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.view.RatioFrameLayout;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.report.GameReporter;

import java.util.ArrayList;
import java.util.List;

public class HalfCardAdapter extends RecyclerView.Adapter<HalfCardAdapter.HalfCardViewHolder> {

    public String source;
    public CubeContext cubeContext;

    /**
     * Zero means no ratio has been set, so bound cards keep the sizing their layout gives them.
     */
    public float ratio = 0;

    public static String getSource(HalfCardAdapter adapter) {
        return adapter.source;
    }

    public static CubeContext getCubeContext(HalfCardAdapter adapter) {
        return adapter.cubeContext;
    }

    /**
     * A zero height is ignored and the previous ratio is kept, which avoids dividing by zero. For
     * example, 16 and 9 give about 1.78, while 16 and 0 leave ratio unchanged.
     */
    public void updateRatio(int w, int h) {
        if (h != 0) {
            ratio = 1.0f * w / h;
        }
    }

    public void setCubeContext(CubeContext cubeContext) {
        this.cubeContext = cubeContext;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The adapter's own list: setItems copies into it rather than keeping the caller's list.
     */
    public ArrayList<HalfCardDescInfo.CardItemInfo> items = new ArrayList<>();

    /**
     * A null list is ignored and the current items stay shown. Any other list, even an empty one,
     * replaces them.
     */
    public void setItems(List<HalfCardDescInfo.CardItemInfo> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull HalfCardViewHolder holder, int position) {
        HalfCardDescInfo.CardItemInfo item = items.get(position);
        if (item == null) {
            return;
        }

        if (ratio != 0) {
            holder.setRatio(ratio);
        }

        // Without a title, the whole text block, button included, is hidden, and the card takes
        // no taps.
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getTitle());
            holder.subtitleView.setText(item.getSubtitle());
            holder.targetButton.setText(item.getButtonText());
            if (TextUtils.isEmpty(item.getButtonText())) {
                holder.targetButton.setVisibility(View.GONE);
            } else {
                holder.targetButton.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new HalfCardClickListener(this, item));
        }

        ImageLoader.load(holder.itemView.getContext(), item.getBackground(),
                holder.backgroundView);

        // An empty icon clears the image, so a recycled card does not keep the previous item's
        // icon.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.load(holder.itemView.getContext(), item.getIcon(), holder.iconView);
        } else {
            holder.iconView.setImageDrawable(null);
        }

        // Reports type 14 on every bind, so a card scrolled back into view is reported again.
        // cubeContext must be set before any bind, because it is read here without a null check.
        new GameReporter()
                .setType(14)
                .setTarget(item.getTarget())
                .setCubeId(cubeContext.getCubeId())
                .setSource(source)
                .report();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public HalfCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cmgame_sdk_item_half_card, parent, false);
        return new HalfCardViewHolder(inflate);
    }

    public static class HalfCardViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView targetButton;

        public ImageView iconView;
        public ImageView backgroundView;

        public View contentLayout;
        public RatioFrameLayout gameCardRoot;

        public HalfCardViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
            subtitleView = itemView.findViewById(R.id.subtitle_tv);
            targetButton = itemView.findViewById(R.id.target_btn);

            iconView = itemView.findViewById(R.id.icon_img);
            backgroundView = itemView.findViewById(R.id.background_img);

            contentLayout = itemView.findViewById(R.id.content_layout);
            gameCardRoot = itemView.findViewById(R.id.game_card_root);

            // On Lollipop and later, the outline provider gets the card radius dimension, and
            // clipping to the outline keeps the card's children inside that outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Resources resources = itemView.getContext().getResources();
                int radius = (int) resources.getDimension(R.dimen.cmgame_sdk_video_card_radius);
                itemView.setOutlineProvider(new CardOutlineProvider(this, radius));

                itemView.setClipToOutline(true);
            }
        }

        public void setRatio(float ratio) {
            gameCardRoot.setRatio(ratio);
        }
    }
}
