// Stand-in for Android-PickerView (not served by Maven Central): date picker as a spinner-style dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    /**
     * The picker is always a platform DatePickerDialog, so only a year, month and day can be
     * chosen, whereas Android-PickerView's view can also offer hour, minute and second columns.
     */
    @SuppressWarnings("deprecation")
    public void show() {
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(options.context, AlertDialog.THEME_HOLO_LIGHT,
                null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        if (options.startDate != null) {
            picker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            picker.setMaxDate(options.endDate.getTimeInMillis());
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, options.context.getString(android.R.string.ok),
                (d, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    if (options.listener != null) {
                        options.listener.onTimeSelect(chosen.getTime(), picker);
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, options.context.getString(android.R.string.cancel),
                (d, which) -> d.dismiss());
        dialog.show();
        if (options.submitColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.submitColor);
        }
        if (options.cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.cancelColor);
        }
    }
}
