package com.cynemex.base.utils.span;

/**
 * Color takes a colour resource, Size a text size in sp, NoChange leaves the text plain.
 */
public enum SpanType {
    Color, Size, NoChange
}
