/*
 * Builds the month sign-in dialog once, in its constructor. The title is formatted from year and
 * month and the streak line from continueDays through string resources. The grid gets a
 * SignCalendarAdapter built from the day list, year and month. Inside the dialog, only the close
 * icon dismisses it.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.SignDayBean;

import java.util.List;

import sign.adapter.SignCalendarAdapter;

/**
 * Sign-in calendar of the current month: a seven-column grid of days with the signed ones marked,
 * and the current streak.
 */
public class SignRiliDialog extends Dialog {

    public SignRiliDialog(Context context, List<SignDayBean> days, String year, String month, String continueDays) {
        super(context, R.style.PrivacyDialog);
        setContentView(R.layout.dialog_sign_rili);
        TextView title = findViewById(R.id.tv_sign_rili_title);
        // Year and month are passed as strings, straight in as format arguments.
        title.setText(context.getString(R.string.sign_rili_month, year, month));
        TextView continueText = findViewById(R.id.tv_sign_rili_continue);
        continueText.setText(context.getString(R.string.sign_rili_continue_days, continueDays));
        GridView gridView = findViewById(R.id.gv_sign_rili);
        gridView.setAdapter(new SignCalendarAdapter(context, days, year, month));
        findViewById(R.id.iv_sign_rili_close).setOnClickListener(v -> dismiss());
    }
}
