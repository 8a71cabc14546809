package com.bea.netuix.transformer.transformers;

public final class PT_MARKUP_ARRAY_COLS
{
    // Column definitions for markup fragment arrays
    public static final int PT_MARKUP_ARRAY_COLS_TYPE = 0;
    public static final int PT_MARKUP_ARRAY_COLS_FRAGMENT = 1;
    /**
     * Count of columns, so 0 and 1 are the only valid indexes.
     */
    public static final int PT_MARKUP_ARRAY_NUM_COLS = 2;
}
