package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.openfoundation.util.XPArrayList;

///   
//     Holds the attributes of a PT XML tag as columns of type, name and value.
//      
public class PTXMLTag
{
    /// Number of bytes counted per attribute for the size of a tag.
    private static final int c_iAttributeSizeBytes = 32;

    /// Array that stores the entries of the tag, indexed by column
    /// (type, name, value) and then by attribute.
    private Object[][] m_arrXML;

    /**
     * Fixed estimate of 32 per attribute, e.g. 3 attributes give 96, whatever the string lengths.
     */
    private int m_iSize;
    
    public PTXMLTag( XPArrayList arAttributes )
    {
        int iNumAtts = arAttributes.GetSize();
        m_iSize = iNumAtts * c_iAttributeSizeBytes;
        m_arrXML = new Object[PT_XML_ARRAY_COLS.PT_XML_ARRAY_NUM_COLS][iNumAtts]; 
        for ( int iAtt = 0; iAtt < iNumAtts; ++iAtt )
        {
            Object[] att = (Object[]) arAttributes.GetElement( iAtt );
            m_arrXML[PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_NAME][iAtt] = att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_NAME ];
            m_arrXML[PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_VALUE][iAtt] = att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_VALUE ];
            m_arrXML[PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_TYPE][iAtt] = att[ PT_XML_ARRAY_COLS.PT_XML_ARRAY_COLS_TYPE ];
        }
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public Object ToObject()
    {
        return m_arrXML;
    }

    public int GetSize()
    {
        return m_iSize;
    }
}
