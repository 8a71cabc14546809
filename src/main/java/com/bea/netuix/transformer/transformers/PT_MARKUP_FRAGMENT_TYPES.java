package com.bea.netuix.transformer.transformers;

/**
 * Fragment type values run from 1 to 22 with no gaps; 0 is not used.
 */
public final class PT_MARKUP_FRAGMENT_TYPES
{
    public static final int PT_MARKUP_FRAGMENT_TYPE_FINISHED = 1;          // Entire Tag is Finished
    public static final int PT_MARKUP_FRAGMENT_TYPE_PT_XML = 2;                // PT XML element
    public static final int PT_MARKUP_FRAGMENT_TYPE_IPP = 3;
    public static final int PT_MARKUP_FRAGMENT_TYPE_XUI = 4;
    public static final int PT_MARKUP_FRAGMENT_TYPE_TITLE = 5;                 // the content of the title tag
    public static final int PT_MARKUP_FRAGMENT_TYPE_GATEWAY_URL = 6;           // gateway based url
    public static final int PT_MARKUP_FRAGMENT_TYPE_FIX_FN = 7;                // function name
    public static final int PT_MARKUP_FRAGMENT_TYPE_SECURE_GATEWAY_URL = 8;    
    public static final int PT_MARKUP_FRAGMENT_TYPE_PT_URI = 9;
    public static final int PT_MARKUP_FRAGMENT_TYPE_REFRESH_URL = 10;          // url for refresh
    public static final int PT_MARKUP_FRAGMENT_TYPE_ERRORCODE = 11;            // Error code element
    public static final int PT_MARKUP_FRAGMENT_TYPE_ERRORMESSAGE = 12;         // Error message element
    public static final int PT_MARKUP_FRAGMENT_TYPE_RESBODY = 13;              // Response body
    public static final int PT_MARKUP_FRAGMENT_TYPE_RESSTATUS = 14;            // Response status
    public static final int PT_MARKUP_FRAGMENT_TYPE_EXCEPTIONSTACK = 15;       // Exception stack
    public static final int PT_MARKUP_FRAGMENT_TYPE_PORTLET_TIMEOUT = 16;      // portlet timeout
    public static final int PT_MARKUP_FRAGMENT_TYPE_EFFECTIVE_PORTLET_TIMEOUT = 17;    // effective portlet timeout
    public static final int PT_MARKUP_FRAGMENT_TYPE_BEGIN_HTML = 18;           // <html> tag
    public static final int PT_MARKUP_FRAGMENT_TYPE_END_HEAD = 19;             // </head> tag
    public static final int PT_MARKUP_FRAGMENT_TYPE_BEGIN_HEAD = 20;           // <head> tag
    public static final int PT_MARKUP_FRAGMENT_TYPE_INVALID = 21; 
    public static final int PT_MARKUP_FRAGMENT_TYPE_RESOURCE_URL = 22;         // resource url
}
