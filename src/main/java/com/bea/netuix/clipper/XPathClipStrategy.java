/*
 * Clips markup to the elements an XPath expression selects, parsing with jsoup on every call; the
 * expression is fixed at construction and reused.
 */
package com.bea.netuix.clipper;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Keeps the nodes that the XPath selects, in document order; where it selects nothing, the
 * markup is kept as it came.
 */
public class XPathClipStrategy implements IClipStrategy {

  private String xpath;

  public XPathClipStrategy(String xpath) {
    this.xpath = xpath;
  }

  public String clip(String markup) {
    Elements nodes = Jsoup.parse(markup).selectXpath(this.xpath);
    if (nodes.isEmpty()) {
      return markup;
    }
    return nodes.outerHtml();
  }
}
