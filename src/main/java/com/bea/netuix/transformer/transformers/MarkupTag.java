/*
 * Plain holder of an attribute array and two integer type codes, set once by the constructor and
 * read through public fields.
 */
package com.bea.netuix.transformer.transformers;

//this is a struct
class MarkupTag
{
    public String []pAttributes;
    public int lType;
    public int lTagType;

    public MarkupTag(String []pAttributes, int lType, int lTagType)
    {
        this.pAttributes = pAttributes;
        this.lType = lType;
        this.lTagType = lTagType;
    }
}
