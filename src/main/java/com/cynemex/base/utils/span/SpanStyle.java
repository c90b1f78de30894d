package com.cynemex.base.utils.span;

/**
 * One style for SpanBuilder: its type and value (a colour resource or a size in sp).
 */
public class SpanStyle {
    final SpanType type;
    final int value;

    public SpanStyle(SpanType type, int value) {
        this.type = type;
        this.value = value;
    }
}
