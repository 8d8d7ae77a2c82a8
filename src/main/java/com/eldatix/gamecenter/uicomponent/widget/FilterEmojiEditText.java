/*
 * An edit text that refuses any typed or pasted chunk containing an emoji or another symbol
 * character. Each constructor installs the same single input filter. setFilters replaces the whole
 * filter array, so this is the only filter once construction ends.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class FilterEmojiEditText extends AppCompatEditText {
    public FilterEmojiEditText(Context context) {
        super(context);
        setFilters(new InputFilter[]{new SymbolTipFilter()});
    }

    public FilterEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new SymbolTipFilter()});
    }

    public FilterEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(new InputFilter[]{new SymbolTipFilter()});
    }
    public static class SymbolTipFilter implements InputFilter {
        /**
         * Only the enclosing edit text creates this filter.
         */
        private SymbolTipFilter() {}

        @Override
        public CharSequence filter(CharSequence charSequence, int lastCursorIndex, int charSequenceLength, Spanned spanned, int s, int e) {
            // Scans only the inserted range of the source.
            for (int i = lastCursorIndex; i < charSequenceLength; i++) {
                int type = Character.getType(charSequence.charAt(i));
                // Surrogates cover every character outside the Basic Multilingual Plane, where
                // most emoji live, and OTHER_SYMBOL covers signs such as ☺. One such character
                // anywhere rejects the whole insertion, so pasting "ok😀" inserts nothing.
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            // Otherwise the insertion is accepted as given.
            return charSequence.subSequence(lastCursorIndex, charSequenceLength);
        }
    }
}
