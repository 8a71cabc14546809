/*
 * Maps character reference names to single chars through jsoup's entity table.
 */
package com.bea.netuix.transformer.core.core;

import org.jsoup.nodes.Entities;

/**
 * Names of HTML character references and the characters they stand for.
 */
public class ReferenceTable
{
    /**
     * The character that the name (without '&' and ';') stands for, such as 38 for "amp" or 233
     * for "eacute", else 0. Names that stand for more than one char give 0.
     */
    public int Lookup(String sName)
    {
        String sValue = Entities.getByName(sName);
        // An unknown name comes back from jsoup as an empty string, so it also yields 0.
        return (1 == sValue.length()) ? sValue.charAt(0) : 0;
    }
}
