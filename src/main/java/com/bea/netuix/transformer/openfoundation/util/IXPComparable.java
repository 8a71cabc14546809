package com.bea.netuix.transformer.openfoundation.util;

/**
 * Extends Comparable, so an implementer must provide both compareTo and CompareTo.
 */
public interface IXPComparable extends java.lang.Comparable
{
    int CompareTo(Object otherObject);
}
