/*
 * Handles JS by passing every Transform call straight to the shared TurboParser instance, with an
 * extra true argument. It keeps no state, and its single instance is the static m_parser.
 */
package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.openfoundation.util.XPArrayList;

public class JSTurboParser implements ITransformer {

    private JSTurboParser() {
    }

    public static final JSTurboParser m_parser = new JSTurboParser();

    // implements ITransformer
    public XPArrayList Transform(
        String sMarkup,
        String sSourceURL,
        String sUniqueID,
        String sStartFunction
        )
    {
        return TurboParser.m_parser.Transform(
            sMarkup,
            sSourceURL,
            sUniqueID,
            sStartFunction, true
            );
        
    }

    public int GetType() { return TransformerMap.TRANSFORM_JS; }
}
