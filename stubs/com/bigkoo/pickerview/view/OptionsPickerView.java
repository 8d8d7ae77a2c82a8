// Stand-in for Android-PickerView (not served by Maven Central): up to three linked NumberPicker columns in a dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    /**
     * Column 2 lists items2.get(option1), column 3 items3.get(option1).get(option2); either may be null.
     */
    public void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
    }

    /**
     * Opens an AlertDialog of NumberPicker columns with OK and Cancel buttons, whereas
     * Android-PickerView shows its own wheel views with header buttons.
     */
    public void show() {
        LinearLayout columns = new LinearLayout(options.context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker p1 = column(columns);
        final NumberPicker p2 = column(columns);
        final NumberPicker p3 = column(columns);
        fill(p1, items1);
        refresh2(p1, p2, p3);
        p1.setOnValueChangedListener((picker, oldVal, newVal) -> refresh2(p1, p2, p3));
        p2.setOnValueChangedListener((picker, oldVal, newVal) -> refresh3(p1, p2, p3));
        new AlertDialog.Builder(options.context)
                .setTitle(options.title)
                .setView(columns)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (options.listener != null) {
                        options.listener.onOptionsSelect(p1.getValue(), p2.getValue(), p3.getValue(), columns);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private NumberPicker column(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // The colour takes effect only from API 29, where NumberPicker gained setTextColor, and it
        // tints every row rather than only the centre one as in the library.
        if (Build.VERSION.SDK_INT >= 29 && options.textColorCenter != 0) {
            picker.setTextColor(options.textColorCenter);
        }
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void refresh2(NumberPicker p1, NumberPicker p2, NumberPicker p3) {
        fill(p2, items2 != null && p1.getValue() < items2.size() ? items2.get(p1.getValue()) : null);
        refresh3(p1, p2, p3);
    }

    private void refresh3(NumberPicker p1, NumberPicker p2, NumberPicker p3) {
        List<T> third = null;
        if (items3 != null && p1.getValue() < items3.size()) {
            List<List<T>> byOption2 = items3.get(p1.getValue());
            if (byOption2 != null && p2.getValue() < byOption2.size()) {
                third = byOption2.get(p2.getValue());
            }
        }
        fill(p3, third);
    }

    private static <E> void fill(NumberPicker picker, List<E> items) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            E item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
        picker.setVisibility(count == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
