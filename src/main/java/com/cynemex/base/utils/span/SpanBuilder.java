/*
 * Builds styled text from a string resource. Each builder call records a Part in call order. build
 * then resolves the resource and walks the parts, either finding the part's text in what is built
 * so far or appending it, and sets each of its styles over that range. Because parts apply in
 * order, an addSpan made after an append can also match the appended text.
 */
package com.cynemex.base.utils.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts from a string resource. addSpan styles the first occurrence of a text, the append methods
 * add styled text at the end. Resources are resolved in build.
 */
public class SpanBuilder {
    private final int strRes;
    /**
     * Resources are not touched until build, so the builder can be set up without a Context.
     */
    private final List<Part> parts = new ArrayList<>();

    public SpanBuilder(int strRes) {
        this.strRes = strRes;
    }

    /**
     * Styles the first occurrence of text; nothing happens when the text is not found.
     */
    public SpanBuilder addSpan(String text, SpanType type, int value) {
        parts.add(new Part(text, false, false, new SpanStyle[]{new SpanStyle(type, value)}));
        return this;
    }

    public SpanBuilder appendStyled(String text, SpanStyle[] styles) {
        parts.add(new Part(text, true, false, styles));
        return this;
    }

    public SpanBuilder appendWithStyle(String text, SpanType type, int value) {
        parts.add(new Part(text, true, false, new SpanStyle[]{new SpanStyle(type, value)}));
        return this;
    }

    /**
     * Like appendStyled, with a line break first when newLine is true.
     */
    public SpanBuilder appendStyledLine(String text, boolean newLine, SpanStyle[] styles) {
        parts.add(new Part(text, true, newLine, styles));
        return this;
    }

    public SpannableStringBuilder build(Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder(context.getString(strRes));
        for (Part part : parts) {
            int start;
            if (part.append) {
                if (part.newLine) {
                    sb.append("\n");
                }
                start = sb.length();
                sb.append(part.text);
            } else {
                // Searches the whole text built so far, including earlier appended parts, and
                // styles only the first match; e.g. "10" in "10 min, 10 km" styles only the first
                // "10".
                start = sb.toString().indexOf(part.text);
                if (start < 0) {
                    continue;
                }
            }
            // For an appended part the range covers only its own text, not the line break added
            // before it.
            int end = start + part.text.length();
            for (SpanStyle style : part.styles) {
                Object span = createSpan(context, style);
                if (span != null) {
                    // Exclusive at both ends, so text appended right after this range does not
                    // take its style.
                    sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sb;
    }

    private static Object createSpan(Context context, SpanStyle style) {
        switch (style.type) {
            case Color:
                return new ForegroundColorSpan(context.getResources().getColor(style.value));
            case Size:
                // Converts sp to pixels with the display's scaled density; e.g. 14 sp at a scale
                // of 2.0 gives 28 px, rounded because AbsoluteSizeSpan takes an int.
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.value,
                        context.getResources().getDisplayMetrics());
                return new AbsoluteSizeSpan(Math.round(px));
            default:
                return null;
        }
    }

    static class Part {
        final String text;
        final boolean append;
        final boolean newLine;
        final SpanStyle[] styles;

        Part(String text, boolean append, boolean newLine, SpanStyle[] styles) {
            this.text = text;
            this.append = append;
            this.newLine = newLine;
            this.styles = styles;
        }
    }
}
