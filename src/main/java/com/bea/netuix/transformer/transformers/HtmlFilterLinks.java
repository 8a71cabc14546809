/*
 * Holds a list of links and a robots value as given to the constructor. The two getters return
 * those same references unchanged.
 */
package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.openfoundation.util.XPArrayList;

public class HtmlFilterLinks
{
    XPArrayList     m_arrLinks;
    String          m_sRobots;

    public HtmlFilterLinks(XPArrayList arrLinks, String sRobotsValue) {
        m_arrLinks = arrLinks;
        m_sRobots = sRobotsValue;
    }

    public XPArrayList GetLinks( ) {
        return m_arrLinks;
    }

    public String GetRobotsValue( ) {
        return m_sRobots;
    }
}
