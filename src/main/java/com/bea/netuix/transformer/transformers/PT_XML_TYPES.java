package com.bea.netuix.transformer.transformers;

/**
 * PTUI and PTUI_CLOSE mark tag entries; PTUI_ATT, XHTML_ATT and OTHER come from name prefixes.
 */
public final class PT_XML_TYPES
{
    // Types of the entries in a PT XML attribute array
    public static final int PT_XML_TYPES_PTUI = 1;
    public static final int PT_XML_TYPES_PTUI_CLOSE = 2;
    public static final int PT_XML_TYPES_PTUI_ATT = 3;
    public static final int PT_XML_TYPES_XHTML_ATT = 4;
    public static final int PT_XML_TYPES_OTHER = 5;
}
