/*
 * Wraps one piece of markup, either text or a PTXMLTag, together with a type code and an estimated
 * memory size in bytes. Transformers collect these in an XPArrayList. ConvertListToObjectArray
 * then turns that list into a two-dimensional array with one column per fragment, and
 * GetArrayTotalSize adds up the estimated sizes.
 */
package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.openfoundation.util.XPArrayList;
import com.bea.netuix.transformer.openfoundation.util.XPStringUtility;

//this is a cluster of markup that can be emitted at once - low-level object
//  ITransformers break up the file into one of more MarkupFragments
public class MarkupFragment {
    
    private static final int c_iObjectSizeBytes = 16; // estimated per-object overhead
    private static final int c_iCharBytes = 2; // 2-byte char

    private Object  m_objFragment = null;
    private int     m_iType;
    private int     m_iSize;

    private static final boolean trace = false;
    
    /**
     * Leaves the fragment null, so the size is only the fixed overhead of 16.
     */
    public MarkupFragment(int iType) {
        m_iType = iType;
        m_iSize = c_iObjectSizeBytes;
    }

    public MarkupFragment(
        String sMainBuffer,
        int iStartPos,
        int iEndPos )
    {
        m_objFragment = XPStringUtility.Substring(sMainBuffer,iStartPos,iEndPos);
        m_iType = PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_FINISHED;
        // Size counts two bytes per copied char plus the overhead; for positions 5 to 12 that is
        // 16 + 7*2 = 30.
        m_iSize = c_iObjectSizeBytes + ((iEndPos-iStartPos) * c_iCharBytes);
    }

    public MarkupFragment( String sMarkup )
    {
        m_objFragment = sMarkup;
        m_iType = PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_FINISHED;
        m_iSize = c_iObjectSizeBytes + (sMarkup.length() * c_iCharBytes);
    }

    public MarkupFragment( String sMarkup, int iType )
    {
        m_objFragment = sMarkup;
        m_iType = iType;
        m_iSize = c_iObjectSizeBytes + (sMarkup.length() * c_iCharBytes);
    }

    public MarkupFragment( PTXMLTag tag )
    {
        m_objFragment = tag;
        m_iType = PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_PT_XML;
        // the tag reports its own total size
        m_iSize = c_iObjectSizeBytes + tag.GetSize();
    }

    public int GetType() { return m_iType; }
    public Object GetFragment() { return m_objFragment; }
    public int GetSize() { return m_iSize; }
    
    // used below by ConvertListToObjectArray,
    // and by callers that need to piecewise add to the markup array
    public void AddToMarkupArray(
        int iRow,
        Object[][] objArrMarkup
        ) 
    {
        // Tags are stored in their ToObject form; every other type stores the held object as is,
        // which may be null.
        if ( PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_PT_XML == m_iType ) {
            PTXMLTag tag = (PTXMLTag)m_objFragment;
            // store the tag's object form rather than the tag itself
            objArrMarkup[PT_MARKUP_ARRAY_COLS.PT_MARKUP_ARRAY_COLS_FRAGMENT][iRow] = tag.ToObject();
        }
        else {
            objArrMarkup[PT_MARKUP_ARRAY_COLS.PT_MARKUP_ARRAY_COLS_FRAGMENT][iRow] = m_objFragment;
        }
        // The type goes into its own column as a boxed Integer, next to the fragment in the same
        // row.
        objArrMarkup[PT_MARKUP_ARRAY_COLS.PT_MARKUP_ARRAY_COLS_TYPE][iRow] = new Integer(m_iType);
    }
  
    public static Object[][] ConvertListToObjectArray( XPArrayList arChunks )
    {
        int iNumRows = arChunks.GetSize();

        // The first index picks the column (fragment or type) and the second picks the row, so
        // each fragment fills one slot in every column; an empty list yields zero-length rows.
        Object[][] arrObjMarkup = new Object[PT_MARKUP_ARRAY_COLS.PT_MARKUP_ARRAY_NUM_COLS][iNumRows];

        for ( int iRow=0; iRow<iNumRows; ++iRow )
        {
            MarkupFragment frag = (MarkupFragment) arChunks.GetElement(iRow);
            frag.AddToMarkupArray(iRow,arrObjMarkup);
        }

        return arrObjMarkup;
    }

    public static int GetArrayTotalSize( XPArrayList arChunks )
    {
        int iTotalSize = 0;
        int iNumRows = arChunks.GetSize();

        // The row counter advances at the end of the body; an empty list returns 0.
        for ( int iRow=0; iRow<iNumRows; )
        {
            MarkupFragment frag = (MarkupFragment) arChunks.GetElement(iRow);
            iTotalSize += frag.GetSize();
            iRow++;
        }

        return iTotalSize;
    }
    
}
