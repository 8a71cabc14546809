package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.openfoundation.util.XPArrayList;

/// The plain text parser passes the content through unchanged.
public class PlainTextParser implements ITransformer
{
    /**
     * Private, so m_parser is the only instance.
     */
    private PlainTextParser()
    {
    }

    /// Get the instance of a plain text parser.
    public static final PlainTextParser m_parser = new PlainTextParser();

    /// Returns the whole markup as a single fragment.
    ///
    public XPArrayList Transform( String sMarkup, String sSourceURL, String sUniqueID,
            String sStartFunction )
    {
        // Nothing is parsed; the list always holds exactly one fragment with the whole markup.
        XPArrayList arChunks = new XPArrayList( 1 );

        MarkupFragment fragment = new MarkupFragment( sMarkup );
        arChunks.Add( fragment );

        return arChunks;
    }

    /// Returns the type of parser this class represents.
    ///
    public int GetType()
    {
        return TransformerMap.TRANSFORM_TEXT;
    }
}
