/*
 * Keeps one pending piece of text together with its pending styles. append or create flushes that
 * piece onto the result with its spans, and then the next piece starts.
 */
package com.eldatix.gamecenter.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece last given to getBuilder or
 * append.
 */
public final class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder result = new SpannableStringBuilder();

        private CharSequence text;
        private int foregroundColor;
        private boolean hasForegroundColor;
        private ClickableSpan clickSpan;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder append(CharSequence text) {
            applyLast();
            this.text = text;
            return this;
        }

        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            hasForegroundColor = true;
            return this;
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        /**
         * A second call appends nothing more and returns the same builder.
         */
        public SpannableStringBuilder create() {
            applyLast();
            return result;
        }

        /**
         * Appends the pending text, spans exactly its range, then clears the text and styles so
         * the next piece starts plain. Example: getBuilder("Read
         * ").append("terms").setForegroundColor(c) colours range 5 to 10 of "Read terms". With
         * null text it returns before the reset, so styles set for it carry over to the next
         * piece.
         */
        private void applyLast() {
            if (text == null) {
                return;
            }
            int start = result.length();
            result.append(text);
            int end = result.length();
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a piece outside its span.
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (hasForegroundColor) {
                result.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
            }
            if (clickSpan != null) {
                result.setSpan(clickSpan, start, end, flag);
            }
            text = null;
            hasForegroundColor = false;
            clickSpan = null;
        }
    }
}
