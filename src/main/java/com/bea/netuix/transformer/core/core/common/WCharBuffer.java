/*
 * Collects characters one at a time; a caller reads the text with ToString and reuses the same
 * buffer after Clear.
 */
package com.bea.netuix.transformer.core.core.common;

/**
 * A growable buffer of characters.
 */
public class WCharBuffer
{
    private StringBuilder m_buffer;

    public WCharBuffer(int iCapacity)
    {
        m_buffer = new StringBuilder(iCapacity);
    }

    public void Add(char ch)
    {
        m_buffer.append(ch);
    }

    public String ToString()
    {
        return m_buffer.toString();
    }

    public void Clear()
    {
        // setLength(0) keeps the allocated capacity for the next run.
        m_buffer.setLength(0);
    }
}
