/*
 * Contract for transformers. Transform turns markup from a source URL into a list, and GetType
 * returns an integer type code.
 */
package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.openfoundation.util.XPArrayList;

public interface ITransformer {
    public XPArrayList Transform(
      String sMarkup,                       
      String sSourceURL,                    
      String sUniqueID,                     
      String sStartFunction
      );
	public int GetType();
}
