package com.bea.netuix.transformer.openfoundation.util;

import java.util.Comparator;

/**
 * Extends Comparator, so instances can be passed straight to java.util.Arrays, as
 * XPArray.BinarySearch does.
 */
public interface IXPComparer extends Comparator
{
    int Compare(Object objectX, Object objectY);
}
