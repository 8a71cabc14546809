/*
 * Holds a java.io.Reader, and the package-private Unwrap gives other classes in this package the
 * wrapped reader.
 */
package com.bea.netuix.transformer.openfoundation.io;

import java.io.Reader;

public class XPReader
{
    protected Reader reader;

    public XPReader(Reader reader)
    {
        this.reader = reader;
    }

    static Reader Unwrap(XPReader xpReader)
    {
        return (xpReader.reader);
    }
}
