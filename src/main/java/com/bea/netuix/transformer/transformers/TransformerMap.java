/*
 * Picks the shared parser instance that transforms content, keyed either by a MIME type string or
 * by an integer code. Both lookups return the static m_parser field of the chosen parser class, or
 * null when nothing matches.
 */
package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.openfoundation.util.XPStringUtility;

public class TransformerMap {
    public static final String c_strMimeType_HTML = "text/html";
    public static final String c_strMimeType_JS = "application/x-javascript";
    public static final String c_strMimeType_WML = "text/vnd.wap.wml";
    public static final String c_strMimeType_WMLScript = "text/vnd.wap.wmlscript";
    public static final String c_strMimeType_CSS = "text/css";
    public static final String c_strMimeType_Text = "text/";
    
    public static ITransformer GetTransformer( String sMimeType ) {
        // A missing or empty MIME type falls back to the HTML parser
        if ( null == sMimeType || 0 == XPStringUtility.Compare( "", sMimeType ) ) {
            return TurboParser.m_parser;
        }
        
        if ( 0 == XPStringUtility.Compare( sMimeType, c_strMimeType_HTML ) ) {
            return TurboParser.m_parser;
        }
        if ( 0 == XPStringUtility.Compare( sMimeType, c_strMimeType_JS ) ) {
            return JSTurboParser.m_parser;
        }
        if ( 0 == XPStringUtility.Compare( sMimeType, c_strMimeType_CSS ) ) {
            return CSSTurboParser.m_parser;
        }
        // Runs after the exact matches so text/html and text/css keep their own parsers; e.g.
        // text/vnd.wap.wml falls through to here and gets the plain-text parser.
        if ( XPStringUtility.StartsWith( sMimeType, c_strMimeType_Text ) ) {
            return PlainTextParser.m_parser;
        }
        
        // Any type outside the cases above, e.g. image/png, yields null.
        return null;
    }
    
    public static final int TRANSFORM_HTML = 1;
    public static final int TRANSFORM_WML = 2;
    public static final int TRANSFORM_WML_SCRIPT = 3;
    public static final int TRANSFORM_JS = 4;
    public static final int TRANSFORM_TEXT = 5;
    public static final int TRANSFORM_CSS = 6;
    
    /**
     * Only the HTML, JS and TEXT codes are mapped; the WML, WML script and CSS codes, and any
     * other int, return null.
     */
    public static ITransformer GetTransformer( int iType ) {
      switch( iType ) {
        case TRANSFORM_HTML:
          return TurboParser.m_parser;
          
        case TRANSFORM_JS:
          return JSTurboParser.m_parser;
        
        case TRANSFORM_TEXT:
          return PlainTextParser.m_parser;
      }
      
      
      return null;
    }
    
}
