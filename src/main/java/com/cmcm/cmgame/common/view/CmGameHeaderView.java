package com.cmcm.cmgame.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.gamedata.bean.RewardCardDescInfo;

import java.util.List;

/**
 * The reward card's row of entries, each an icon over its name; a tap opens the entry's target.
 */
public class CmGameHeaderView extends LinearLayout {

    public CubeContext cubeContext;
    public String templateId;

    public CmGameHeaderView(Context context) {
        this(context, null);
    }

    public CmGameHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCubeContext(CubeContext cubeContext) {
        this.cubeContext = cubeContext;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setRewardData(List<RewardCardDescInfo.Data> data) {
        removeAllViews();
        for (RewardCardDescInfo.Data item : data) {
            LinearLayout entry = new LinearLayout(getContext());
            entry.setOrientation(VERTICAL);
            entry.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            entry.addView(icon, new LayoutParams(dp(44), dp(44)));
            TextView name = new TextView(getContext());
            name.setText(item.getName());
            name.setSingleLine();
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            entry.addView(name);
            ImageLoader.load(getContext(), item.getIcon(), icon);
            entry.setOnClickListener(v -> UriRouter.routeUriString(v.getContext(), item.getTarget()));
            addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
