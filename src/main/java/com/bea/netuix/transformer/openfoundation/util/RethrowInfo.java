/*
 * Holds a type-and-message line and a stack text, both fixed at construction and read back through
 * getters.
 */
package com.bea.netuix.transformer.openfoundation.util;

/**
 * What an XPException was, and where, before it was rethrown with a new message.
 */
public class RethrowInfo
{
    private String typeAndMessage;
    private String stack;

    public RethrowInfo(String typeAndMessage, String stack)
    {
        this.typeAndMessage = typeAndMessage;
        this.stack = stack;
    }

    public String getTypeAndMessage()
    {
        return typeAndMessage;
    }

    public String getStack()
    {
        return stack;
    }
}
