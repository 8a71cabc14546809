package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.core.core.PTBase;
import com.bea.netuix.transformer.openfoundation.util.XPArrayList;
import com.bea.netuix.transformer.openfoundation.util.XPStringUtility;

/// Tracks the tag and attribute names found while parsing markup and
/// identifies, from a table of known tags, the type of each tag and which
/// attributes require transformation.
public class MarkupTagIdentifier extends PTBase
{
    /// Creates an identifier working over the given markup buffer.
    ///  
    public MarkupTagIdentifier( String sMainBuffer )
    {
        // Every start and end position the parser reports is an offset into this buffer.
        m_sMainBuffer = sMainBuffer;
        // Each element is an Object[3] of type, name and value, in the column order of
        // PT_XML_ARRAY_COLS.
        m_arAttributes = new XPArrayList();
        // Reset never touches these two flags, so they carry across all tags read from the same
        // buffer.
        m_bNeedsXMLNS = false;
        m_bFoundPTNamespace = false;
        // Reset clears m_arAttributes, so the list must exist before this call.
        Reset();
    }

    ///////////////////////////////////////////////////////////////
    // Callback methods that are called from the parser when we  //
    // have XML or XHTML tags to observe.  These guys are very   //
    // light-weight and just do some bookkeeping                 //
    ///////////////////////////////////////////////////////////////

    ///  
    //    Called from the parser at the start of a tag name.  * 
    public void InTagName( int iPos )
    {
        // A name only starts when none is open, so a repeated call before Close is ignored and the
        // first start position stands.
        if ( NAME_TYPE.NONE == m_typeName )
        {
            // Starting a new tag discards everything gathered for the previous one, including its
            // attribute list.
            Reset();
            m_iStart = iPos;
            m_typeName = NAME_TYPE.TAG;
        }
    }

    ///  
    //    Called from the parser at the start of a close tag name. The leading
    //    '/' for the tag is skipped.  * 
    public void InCloseTagName( int iPos )
    {
        if ( NAME_TYPE.NONE == m_typeName )
        {
            Reset();

            // Skip the '/' so the name read at Close compares like an open tag name; e.g. for
            // "</a" at 10 the name starts at 11.
            m_iStart = iPos + 1;
            m_typeName = NAME_TYPE.CLOSE_TAG;
            m_bIsClose = true;
        }
    }

    ///  
    //    Called from the parser at the start of an attribute name.  * 
    public void InAttributeName( int iPos )
    {
        // Unlike tag starts, attribute starts do not Reset, so attributes accumulate on the
        // current tag.
        if ( NAME_TYPE.NONE == m_typeName )
        {
            m_iStart = iPos;
            m_typeName = NAME_TYPE.ATTRIBUTE;
            m_typeAttrib = ATTRIBUTE.UNKNOWN;
        }
    }

    ///  
    //    Called from the parser at the start of an attribute value.  * 
    public int BeginValue( int iPos )
    {
        // The value start replaces the name start, so the attribute name must already have been
        // closed.
        m_iStart = iPos;

        // Have only found the attribute name at this point, so do a lookup
        // so we know how to transform the value when we get a chance.
        if ( ATTRIBUTE.UNKNOWN == m_typeAttrib )
        {
            // Walk our list of attributes and set the return value to be the
            // type defined in our table.
            for ( int i = 0; i < g_arrTags.length; ++i )
            {
                // Column 0 of an entry is the tag name; a null or empty one makes the entry apply
                // to any tag, as the events row does.
                String sName = g_arrTags[ i ].pAttributes[ 0 ];
                if ( ( null == sName ) || ( 0 == sName.length() ) || ( 0 == XPStringUtility.Compare( m_sTagName, sName ) ) )
                {
                    int lEntrySize = g_arrTags[ i ].pAttributes.length;
                    // Attribute names begin at index 1 of each entry.
                    for ( int lAttribute = 1; lAttribute < lEntrySize; ++lAttribute )
                    {
                        if ( 0 == XPStringUtility.Compare( m_sLastAttribute, g_arrTags[ i ].pAttributes[ lAttribute ] ) )
                        {
                            // The first matching entry wins, so table order decides between rows
                            // naming the same tag and attribute.
                            m_typeAttrib = g_arrTags[ i ].lType;
                            return m_typeAttrib;
                        }
                    }
                }
            }

            // If we haven't found out what this attribute gets us, then set its
            // value to be OTHER so that we don't continually traverse this
            // table in vain.
            m_typeAttrib = ATTRIBUTE.OTHER;
        }

        return m_typeAttrib;
    }

    ///  
    //    Called from the parser at the end of an attribute value.  * 
    public int EndValue( int iPos )
    {
        // Namespace declarations are only checked here and never get their value recorded in the
        // attribute list.
        if ( ATTRIBUTE.XMLNS == m_typeAttrib )
        {
            String sNamespace = XPStringUtility.Substring( m_sMainBuffer, m_iStart, iPos );
            // m_sLastAttribute holds the part after the colon, e.g. "xmlns:pt" gives "pt", and it
            // was not lowercased on this path.
            boolean bIsPTPrefix = ( 0 == XPStringUtility.Compare( m_sLastAttribute, c_lpctstrPTPrefix ) );
            if ( ( 0 == XPStringUtility.Compare( sNamespace, c_lpctstrPTUINamespace ) ) && bIsPTPrefix )
            {
                // The PT namespace has been explicitly defined.
                m_bFoundPTNamespace = true;
            }
        }
        else
        {
            // The value fills the newest entry in the list, whatever it is; with an empty list it
            // is dropped.
            int lSize = m_arAttributes.GetSize();
            if ( lSize > 0 )
            {
                Object[] att = ( Object[] ) m_arAttributes.GetElement( lSize - 1 );
                att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_VALUE ] = XPStringUtility.Substring( m_sMainBuffer, m_iStart, iPos );
            }

        }

        return m_typeAttrib;
    }

    ///  
    //    Tells the transform what type of tag we have now finished gathering attributes and information on.
    //    This does not reset the tag.  * 
    public int GetTagType()
    {

        // TAG.UNKNOWN until a tag name has been closed after the last Reset.
        return m_typeTag;
    }

    ///  
    //    Returns true if the current tag is a close tag.  * 
    public boolean IsClose()
    {

        return m_bIsClose;
    }

    ///  
    //    Builds the PT XML tag from the attributes gathered so far.  * 
    public PTXMLTag GetPTXML()
    {
        // The entries are copied into the new tag's columns, so a later Reset that clears the list
        // leaves this tag intact.
        return new PTXMLTag( m_arAttributes );
    }

    ///  
    //    Called from the parser when it encounters the close of 
    //    a name. Finishes the tag name or attribute name that
    //    was started with InTagName, InCloseTagName or
    //    InAttributeName.  * 
    public void Close( int iPos )
    {
        // With NONE nothing is recorded.
        switch ( m_typeName )
        {
        case NAME_TYPE.TAG:
            FoundName( "tag", iPos );
            break;
        case NAME_TYPE.CLOSE_TAG:
            FoundName( "close tag", iPos );
            break;
        case NAME_TYPE.ATTRIBUTE:
            FoundAttribute( iPos );
            break;
        }

        // Clearing the kind lets the next InTagName, InCloseTagName or InAttributeName start a new
        // name.
        m_typeName = NAME_TYPE.NONE;
    }

    ///  
    //    Called from the parser when it encounters the singleton
    //    close of a tag. This is the /> at the end of a singleton tag.  * 
    public void CloseSingleton( int iPos )
    {
        switch ( m_typeName )
        {
        case NAME_TYPE.TAG:
            FoundName( "singleton tag", iPos );
            break;
        case NAME_TYPE.CLOSE_TAG:
            FoundName( "invalid tag", iPos );
            break;
        }

        // Every singleton close appends a URL-typed entry with null name and value, as
        // GetCSAPIPTXML also does.
        Object[] att = new Object[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_NUM_COLS ];
        att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_TYPE ] = new Integer( ATTRIBUTE.URL );
        m_arAttributes.Add( att );

        m_typeName = NAME_TYPE.NONE;
        // The next attribute is looked up afresh in BeginValue.
        m_typeAttrib = ATTRIBUTE.UNKNOWN;
    }

    // Returns the CSAPI PT XMl Include tag.
    //   
    public static PTXMLTag GetCSAPIPTXML()
    {
        // Builds a fixed two-entry tag: a PTUI entry naming the include, then a URL-typed entry.
        // No instance state is used.
        Object[] att = new Object[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_NUM_COLS ];
        att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_NAME ] = strCSAPIIncludeXML;
        att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_TYPE ] = new Integer( PT_XML_TYPES.PT_XML_TYPES_PTUI );
        XPArrayList arAttributes = new XPArrayList();
        arAttributes.Add( att );

        att = new Object[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_NUM_COLS ];
        att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_TYPE ] = new Integer( ATTRIBUTE.URL );
        arAttributes.Add( att );

        return new PTXMLTag( arAttributes );
    }

    ///////////////////////////////////////////////////////////////
    // Helper functions                                          //
    ///////////////////////////////////////////////////////////////
    private void FoundName( String sType, int iEnd )
    {
        // FoundIt strips any prefix, so m_sIt is the bare name; e.g. "pt:url" gives "url".
        int type = FoundIt( sType, iEnd );

        // Remember what our tag's name is so that we can adjust how we transform
        // this parameter.
        m_sTagName = m_sIt;

        if ( PT_XML_TYPES.PT_XML_TYPES_PTUI_ATT == type )
        {
            Object[] att = new Object[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_NUM_COLS ];
            // The entry keeps the name as written, without its prefix and before lowercasing.
            att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_NAME ] = m_sTagName;
            // Close tags get PTUI_CLOSE, so </pt:x> and <pt:x> entries can be told apart.
            att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_TYPE ] = new Integer( ( NAME_TYPE.CLOSE_TAG == m_typeName ) ? PT_XML_TYPES.PT_XML_TYPES_PTUI_CLOSE : PT_XML_TYPES.PT_XML_TYPES_PTUI );
            m_arAttributes.Add( att );
        }

        // Compare tag names in lowercase.
        m_sTagName = XPStringUtility.ToLowerCase( m_sTagName );

        // Now figure out what we are dealing w/ so that we can transform this guy
        // appropriately.
        if ( PT_XML_TYPES.PT_XML_TYPES_PTUI_ATT == type )
        {
            // We are dealing w/ custom PT XML tags.
            m_typeTag = TAG.PT_XML;
            // Set for an open PT tag and cleared for a close tag.
            m_bNeedsXMLNS = ( NAME_TYPE.TAG == m_typeName );

            // Start searching the table for what the corresponding tag type is.
            for ( int i = 0; i < g_arrTags.length; ++i )
            {
                // Only the PT entries of the table are marked with an
                // unknown tag type, so skip everything else.
                int lTagType = g_arrTags[ i ].lTagType;
                if ( TAG.UNKNOWN != lTagType )
                {
                    continue;
                }

                // Find the corresponding tag name and look it up in the table.
                String sName = g_arrTags[ i ].pAttributes[ 0 ];
                if ( 0 == XPStringUtility.Compare( m_sTagName, sName ) )
                {
                    m_typeTag = lTagType;
                    return;
                }
            }

            // If we made it here, then we didn't find our PTUI tag in our
            // global table, so just keep it marked as a PT XML tag.
        }
        else
        {
            // XHTML guy. By default we put all of these bad boys in as XHTML tags.
            m_typeTag = TAG.XHTML;

            // Start looking in our table for anything that matches the XHTML type
            // specifically so we can customize what it is we need to transform.
            for ( int i = 0; i < g_arrTags.length; ++i )
            {
                // Skip over any tags that are unknown or plain XHTML since
                // they give no special tag type.
                int lTagType = g_arrTags[ i ].lTagType;
                // Several rows share a tag name; the first non-XHTML row decides, e.g. "a" gives
                // ANCHOR from its href row.
                if ( ( TAG.UNKNOWN == lTagType ) || ( TAG.XHTML == lTagType ) )
                {
                    continue;
                }

                // Check whether the tag name matches this table entry.
                String sName = g_arrTags[ i ].pAttributes[ 0 ];
                if ( 0 == XPStringUtility.Compare( m_sTagName, sName ) )
                {
                    m_typeTag = lTagType;
                    return;
                }
            }
        }
    }

    /**
     * Classifies the attribute just closed and, for PT_XML tags, records it.
     */
    private void FoundAttribute( int iEnd )
    {
        int type = FoundIt( "attribute", iEnd );

        // This is an attribute, which we'll save and walk later in the
        // tag transform
        m_sLastAttribute = m_sIt;

        // Any prefix other than pt gives OTHER, which is taken here as a namespace declaration.
        if ( PT_XML_TYPES.PT_XML_TYPES_OTHER == type )
        {
            m_typeAttrib = ATTRIBUTE.XMLNS;
        }
        else
        {
            m_typeAttrib = ATTRIBUTE.UNKNOWN;
            // Attribute entries are recorded only while the tag is PT_XML; the value column starts
            // empty and EndValue fills it.
            if ( TAG.PT_XML == m_typeTag )
            {
                Object[] att = new Object[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_NUM_COLS ];
                att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_NAME ] = m_sLastAttribute;
                att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_TYPE ] = new Integer( type );
                att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_VALUE ] = "";
                m_arAttributes.Add( att );
            }

            // Compare attribute names in lowercase.
            m_sLastAttribute = XPStringUtility.ToLowerCase( m_sLastAttribute );
        }
    }

    /**
     * Reads the name from m_iStart to iEnd and classifies it: pt prefix gives PTUI_ATT, any other
     * prefix gives OTHER, and no colon gives XHTML_ATT.
     */
    private int FoundIt( String sType, int iEnd )
    {
        // Grab the value of our tag.
        m_sIt = XPStringUtility.Substring( m_sMainBuffer, m_iStart, iEnd );

        // Make sure to ignore namespaces by making m_sIt be after the namespace,
        // since this saves lots of work inside of the transformer code when the
        // XML is PTUI and needs a special transformation because of an attribute
        // or something in its tag name.
        int type = PT_XML_TYPES.PT_XML_TYPES_XHTML_ATT;
        int lPos = XPStringUtility.IndexOf( m_sIt, ':' );
        if ( -1 != lPos )
        {
            if ( XPStringUtility.StartsWith( m_sIt, c_lpctstrPTPrefix ) )
            {
                type = PT_XML_TYPES.PT_XML_TYPES_PTUI_ATT;
            }
            else if ( XPStringUtility.StartsWith( m_sIt, c_lpctstrXMLNS ) )
            {
                type = PT_XML_TYPES.PT_XML_TYPES_OTHER;
            }
            else
            {
                type = PT_XML_TYPES.PT_XML_TYPES_OTHER;
            }

            // Everything after the first colon is kept, e.g. "a:b:c" becomes "b:c".
            m_sIt = XPStringUtility.Substring( m_sIt, lPos + 1 );
        }
        else if ( 0 == XPStringUtility.Compare( m_sIt, c_lpctstrXMLNS ) )
        {
            // A bare xmlns name keeps the default type.
        }

        return type;
    }

    ///    
    //     Types of attributes that we may need to transform.
    //      
    public static final class ATTRIBUTE
    {
        /// Not an attribute at all
        public static final int UNKNOWN = 0;
        /// Attribute that we didn't see before and will probably never see again.
        public static final int OTHER = 1;
        /// URL attribute
        public static final int URL = 2;
        /// Base URL setting for tag (used for <base href=/>)
        public static final int BASE_URL = 3;
        /// Meta content format
        public static final int META_CONTENT = 4;
        /// Comma-separated list of URLs.
        public static final int URL_LIST_COMMA = 5;
        /// Space-separated list of URLs.
        public static final int URL_LIST_SPACE = 6;
        /// Event attribute.
        public static final int EVENT = 7;

        /**
         * Type of the fixurl attribute on the transformer row of the table.
         */
        public static final int PT_FIXURL = 8;
        ///  
        //    PT token attribute.  *
        public static final int PT_TOKEN = 9;
        ///  
        //    PT url attribute.  *
        public static final int PT_URL = 10;
        ///  
        //    xmlns attribute  *
        public static final int XMLNS = 11;
        ///  
        //    Named anchor  *
        public static final int A_NAME = 12;
        ///  
        //    Meta with name rather than http-equiv  *
        public static final int META_NAME = 13;
        ///  
        //    Attribute holding the URL of a resource.  *
        public static final int RESOURCE_URL = 14;
        ///  
        //    The form's onsubmit attribute  *
        public static final int ONSUBMIT = 15;

        /**
         * The table gives this to href on a and area.
         */
        public static final int REFRESH_URL = 16;
        ///  
        //     Attribute contains the form method  *
        public static final int FORM_METHOD = 17;
    };

    ///    
    //     Enum used for states about the tag.
    //      
    public static final class TAG
    {
        ///  
        // Weird thing we found at the parse level, but we're not messing with
        // it now.
        // 
        public static final int UNKNOWN = 0;
        ///  
        // Regular old tag we're just going to ignore.
        // 
        public static final int XHTML = 1;
        ///  
        // Some script we're definitely going to ignore.
        // 
        public static final int SCRIPT = 2;
        ///  
        // Special PTUI element.
        // 
        public static final int PT_XML = 4;
        ///  
        // <a href= > or </a>.
        // 
        public static final int ANCHOR = 5;
        ///  
        // <title> the web site title.
        // 
        public static final int TITLE = 6;
        ///  
        // <b> the bold tag.
        // 
        public static final int BOLD = 7;
        ///  
        // <h1> header tag.
        // 
        public static final int H1 = 8;
        ///  
        // <h2> header tag.
        // 
        public static final int H2 = 9;
        ///  
        // <h3> header tag.
        // 
        public static final int H3 = 10;
        ///  
        // <h4> header tag.
        // 
        public static final int H4 = 11;
        ///  
        // <h5> header tag.
        // 
        public static final int H5 = 12;
        ///  
        // <h6> header tag.
        // 
        public static final int H6 = 13;
        ///  
        // <select> the select form tag.
        // 
        public static final int SELECT = 14;
        ///  
        // switch URLs inside the style.
        // 
        public static final int STYLE = 15;
        ///  
        // a form tag.
        // 
        public static final int FORM = 16;
    }

    ///    
    //     Enum that determines the type of name in a tag or attribute
    //      
    public static final class NAME_TYPE
    {
        /**
         * NONE means no name is open; only in that state can a tag, close tag or attribute name
         * start.
         */
        public static final int NONE = 0;
        public static final int TAG = 1;
        public static final int CLOSE_TAG = 2;
        public static final int ATTRIBUTE = 3;
    }

    private static final String c_lpctstrXMLNS = "xmlns";
    private static final String c_lpctstrPTPrefix = "pt";
    /**
     * The xmlns:pt value must equal this exactly for the PT namespace to count as declared.
     */
    private static final String c_lpctstrPTUINamespace = "http://www.plumtree.com/xmlschemas/ptui/";
    private static final String strCSAPIIncludeXML = "standard.csapiinclude";

    ///
    /// Array of tags and attributes expected in form of
    /// tag attribute1 [attributeN]:
    ///
    private static final String[] g_tag0 =
    { "a", "href" };
    private static final String[] g_tag32 =
    { "a", "name" };
    private static final String[] g_tag1 =
    { "area", "href" };
    private static final String[] g_tag2 =
    { "applet", "codebase" };
    private static final String[] g_tag26 =
    { "applet", "archive", "code", "object" };
    private static final String[] g_tag33 =
    { "b" };
    private static final String[] g_tag3 =
    { "base", "href" };
    private static final String[] g_tag28 =
    { "embed", "codebase", "pluginspage", "src" };
    private static final String[] g_tag29 =
    { "embed", "archive", "cabinets", "code", "object" };
    private static final String[] g_tagForm =
    { "form", "action" };
    private static final String[] g_tagFormMethod =
    { "form", "method" };
    private static final String[] g_tag5 =
    { "frame", "src" };
    private static final String[] g_tagH1 =
    { "h1" };
    private static final String[] g_tagH2 =
    { "h2" };
    private static final String[] g_tagH3 =
    { "h3" };
    private static final String[] g_tagH4 =
    { "h4" };
    private static final String[] g_tagH5 =
    { "h5" };
    private static final String[] g_tagH6 =
    { "h6" };
    private static final String[] g_tag6 =
    { "iframe", "src" };
    private static final String[] g_tag7 =
    { "img", "src", "longdesc", "lowsrc", "usemap" };
    private static final String[] g_tag8 =
    { "image", "src" };
    private static final String[] g_tag9 =
    { "input", "src", "usemap" };
    private static final String[] g_tag10 =
    { "layer", "background", "src" };
    private static final String[] g_tag11 =
    { "link", "href" };
    private static final String[] g_tag12 =
    { "meta", "content" };
    private static final String[] g_tag31 =
    { "meta", "http-equiv", "name" };
    private static final String[] g_tag13 =
    { "object", "codebase", "usemap" };
    private static final String[] g_tag27 =
    { "object", "archive", "classid", "data" };
    private static final String[] g_tag14 =
    { "param", "value" };
    private static final String[] g_tag15 =
    { "script", "src" };
    private static final String[] g_tag34 =
    { "select" };
    private static final String[] g_tagStyle =
    { "style" };
    private static final String[] g_tag16 =
    { "table", "background" };
    private static final String[] g_tag17 =
    { "td", "background" };
    private static final String[] g_tag30 =
    { "title" };
    private static final String[] g_tag18 =
    { "tr", "background" };
    private static final String[] g_tag19 =
    { "transformer", "fixurl" };
    private static final String[] g_tag20 =
    { "namespace", "token" };
    private static final String[] g_tag21 =
    { "url", "href" };
    private static final String[] g_tag22 =
    { "body", "onload", "onunload" };
    private static final String[] g_tag23 =
    { "frameset", "onload", "onunload" };
    private static final String[] g_tagOnReset =
    { "form", "onreset" };
    private static final String[] g_tagOnSubmit =
    { "form", "onsubmit" };
    private static final String[] g_tag25 =
    { "img", "onabort", "onerror", "onload" };

    /**
     * The empty first name makes this row match any tag, so these event attributes are typed EVENT
     * on every element.
     */
    private static final String[] g_events =
    { "", "onblur", "onchange", "onclick", "ondblclick",
            "onfocus", "onkeydown", "onkeypress", "onkeyup",
            "onmousedown", "onmousemove", "onmouseout",
            "onmouseover", "onmouseup", "onselect" };

    ///  
    //    Determines if we care about the element in a given tag.  *
    private static final MarkupTag[] g_arrTags =
    {
            new MarkupTag( g_tag0, ATTRIBUTE.REFRESH_URL, TAG.ANCHOR ),
            new MarkupTag( g_tag32, ATTRIBUTE.A_NAME, TAG.ANCHOR ),
            new MarkupTag( g_tag1, ATTRIBUTE.REFRESH_URL, TAG.XHTML ),
            new MarkupTag( g_tag2, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag3, ATTRIBUTE.BASE_URL, TAG.XHTML ),
            new MarkupTag( g_tagForm, ATTRIBUTE.URL, TAG.FORM ),
            new MarkupTag( g_tagFormMethod, ATTRIBUTE.FORM_METHOD, TAG.FORM ),
            new MarkupTag( g_tag5, ATTRIBUTE.URL, TAG.XHTML ),
            new MarkupTag( g_tag6, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag7, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag8, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag9, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag10, ATTRIBUTE.URL, TAG.XHTML ),
            new MarkupTag( g_tag11, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag12, ATTRIBUTE.META_CONTENT, TAG.XHTML ),
            new MarkupTag( g_tag31, ATTRIBUTE.META_NAME, TAG.XHTML ),
            new MarkupTag( g_tag13, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag14, ATTRIBUTE.URL_LIST_COMMA, TAG.XHTML ),
            new MarkupTag( g_tag15, ATTRIBUTE.RESOURCE_URL, TAG.SCRIPT ),
            new MarkupTag( g_tag16, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag17, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag18, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag19, ATTRIBUTE.PT_FIXURL, TAG.UNKNOWN ),
            new MarkupTag( g_tag20, ATTRIBUTE.PT_TOKEN, TAG.UNKNOWN ),
            new MarkupTag( g_tag21, ATTRIBUTE.PT_URL, TAG.UNKNOWN ),
            new MarkupTag( g_tag22, ATTRIBUTE.EVENT, TAG.XHTML ),
            new MarkupTag( g_tag23, ATTRIBUTE.EVENT, TAG.XHTML ),
            new MarkupTag( g_tagOnSubmit, ATTRIBUTE.ONSUBMIT, TAG.XHTML ),
            new MarkupTag( g_tagOnReset, ATTRIBUTE.EVENT, TAG.XHTML ),
            new MarkupTag( g_tag25, ATTRIBUTE.EVENT, TAG.XHTML ),
            new MarkupTag( g_tag26, ATTRIBUTE.URL_LIST_COMMA, TAG.XHTML ),
            new MarkupTag( g_tag27, ATTRIBUTE.URL_LIST_SPACE, TAG.XHTML ),
            new MarkupTag( g_tag28, ATTRIBUTE.RESOURCE_URL, TAG.XHTML ),
            new MarkupTag( g_tag29, ATTRIBUTE.URL_LIST_COMMA, TAG.XHTML ),
            new MarkupTag( g_tag30, ATTRIBUTE.UNKNOWN, TAG.TITLE ),
            new MarkupTag( g_tag33, ATTRIBUTE.UNKNOWN, TAG.BOLD ),
            new MarkupTag( g_tag34, ATTRIBUTE.UNKNOWN, TAG.SELECT ),
            new MarkupTag( g_tagH1, ATTRIBUTE.UNKNOWN, TAG.H1 ),
            new MarkupTag( g_tagH2, ATTRIBUTE.UNKNOWN, TAG.H2 ),
            new MarkupTag( g_tagH3, ATTRIBUTE.UNKNOWN, TAG.H3 ),
            new MarkupTag( g_tagH4, ATTRIBUTE.UNKNOWN, TAG.H4 ),
            new MarkupTag( g_tagH5, ATTRIBUTE.UNKNOWN, TAG.H5 ),
            new MarkupTag( g_tagH6, ATTRIBUTE.UNKNOWN, TAG.H6 ),
            new MarkupTag( g_tagStyle, ATTRIBUTE.UNKNOWN, TAG.STYLE ),
            new MarkupTag( g_events, ATTRIBUTE.EVENT, TAG.XHTML ) };

    ///  
    // Start position of the name or value currently being read.
    //  
    private int m_iStart;

    ///  
    // The kind of name currently being read.
    //  
    private int m_typeName;

    ///  
    // The type of the last attribute that we found.
    //  
    private int m_typeAttrib;

    ///  
    // The type of the last tag that we found.
    //  
    private int m_typeTag;

    ///  
    // Whether the current tag is a close tag.
    //  
    private boolean m_bIsClose;

    //  the string that we save the last tag name and attributes
    private String m_sTagName;
    private String m_sLastAttribute;

    ///  
    //  The list of Attribute-value (name-val) pairs gathered for the last PTUI/CCXML tag that was found.  *
    private XPArrayList m_arAttributes;

    ///  
    //    Store whether we need to not forget the xmlns attribute or not. Do not
    //    reset it every time we clear, though.  *
    private boolean m_bNeedsXMLNS;

    ///  
    // tells if we have come across a PT namespace declaration
    //  
    private boolean m_bFoundPTNamespace;

    /// Last completed string obtained from a close.
    private String m_sIt;

    /// The Buffer we got passed in to parse.
    private String m_sMainBuffer;

    /**
     * Clears the per-tag state and empties the attribute list in place.
     */
    private void Reset()
    {
        m_iStart = 0;
        m_typeName = NAME_TYPE.NONE;
        m_typeAttrib = ATTRIBUTE.UNKNOWN;
        m_typeTag = TAG.UNKNOWN;
        m_bIsClose = false;
        m_sTagName = "";
        m_arAttributes.Clear();
        if ( m_bNeedsXMLNS && !m_bFoundPTNamespace )
        {
            // if a PT namespace has not been defined 
        }
    }
}
