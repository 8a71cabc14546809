package com.bea.netuix.transformer.transformers;

public final class PT_XML_ARRAY_COLS
{
    // Column definitions for the PT XML attribute arrays
    public static final int PT_XML_ARRAY_COLS_TYPE = 0;
    public static final int PT_XML_ARRAY_COLS_NAME = 1;
    public static final int PT_XML_ARRAY_COLS_VALUE = 2;
    /**
     * Entries built by MarkupTagIdentifier use exactly these three indexes.
     */
    public static final int PT_XML_ARRAY_NUM_COLS = 3;
}
