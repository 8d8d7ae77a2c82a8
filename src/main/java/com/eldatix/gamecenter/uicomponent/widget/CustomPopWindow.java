/*
 * Shows a message popup built from one message object: its text in a label, its comma-separated
 * options as tappable cells in a two-column grid, and a cancel button. The view is inflated in the
 * constructor, but content and window settings are applied only in setData, so setData must be
 * called before the window is shown. Taps are reported through the callBack interface. The
 * callback is looked up at click time, so setOnClick may come before or after setData.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.HomeMessageAdapter;
import com.eldatix.gamecenter.bean.HomeMessageBean;
import com.eldatix.gamecenter.common.utils.MyDividerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomPopWindow extends PopupWindow {
    public HomeMessageBean messageBean;
    public final View view;
    public Context context;
    public CustomPopWindow(Activity context) {
        super(context);
        this.context = context;
       view=View.inflate(context,R.layout.home_message_dialog_item,null);
    }
    private void initPopWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setFocusable(false);
        setOutsideTouchable(false);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
    }


    private void initView() {
        ImageView homeMessageDialogCancelBtn = view.findViewById(R.id.home_message_dialog_cancel_btn);
        TextView homeMessageDialogContent = view.findViewById(R.id.home_message_dialog_content);
        RecyclerView homeMessageDialogRecycler = view.findViewById(R.id.home_message_dialog_recycler);
        // messageBean must be non-null here, because both its content and its option string are
        // read.
        homeMessageDialogContent.setText(messageBean.getMessageContent());
        List<String> data = new ArrayList<>();
        // Options are split on commas: "A,B,C" gives three cells; String.split drops trailing
        // empty pieces, so "A,B," gives two.
        String[] split = messageBean.getMessageOption().split(",");
        if (split.length > 0) {
            data.addAll(Arrays.asList(split));
        }
        HomeMessageAdapter homeMessageAdapter = new HomeMessageAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        homeMessageDialogRecycler.addItemDecoration(new MyDividerItem(20, 20));
        homeMessageDialogRecycler.setLayoutManager(gridLayoutManager);
        homeMessageAdapter.setItems(data);
        homeMessageDialogRecycler.setAdapter(homeMessageAdapter);

        homeMessageDialogCancelBtn.setOnClickListener(v -> {
            // Both clicks do nothing until a callback is set.
            if (callBack != null) {
                callBack.cancelClick();
            }
        });
        homeMessageAdapter.setOnItemClickListener((position, item) -> {
            if (callBack != null) {
                // Passes the tapped option's text as it came out of the split option string.
                callBack.chooseClick(item);
            }
        });
    }
    public void setData(HomeMessageBean messageBean) {
        this.messageBean = messageBean;
        // Views are bound before the window settings are applied, and both use the stored bean.
        initView();
        initPopWindow();
    }

    public void setOnClick(callBack onClick) {
        this.callBack = onClick;
    }

    /**
     * Receives the cancel tap and the chosen option text.
     */
    public interface callBack {
        void cancelClick();
        void chooseClick(String data);
    }

   public  callBack callBack;

}
