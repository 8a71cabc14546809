/*
 * Clips markup from the first match of the start regex through the first match of the end regex
 * that follows it. Both regexes are compiled again on every call.
 */
package com.bea.netuix.clipper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMatchClipStrategy implements IClipStrategy {

  private String startRegex;
  private String endRegex;

  public TextMatchClipStrategy(String _startRegex, String _endRegex) {
    this.startRegex = _startRegex;
    this.endRegex = _endRegex;
  }

  public String clip(String markup) {
    assert (this.startRegex != null);
    assert (this.endRegex != null);
    // For example, markup "aa<b>x</b>cc" with start "<b>" and end "</b>" gives startIndex 2 and
    // endIndex 10, which returns "<b>x</b>". Both matched texts are included in the result.
    int startIndex = -1;
    Pattern startPattern = Pattern.compile(this.startRegex);
    Matcher startMatcher = startPattern.matcher(markup);
    if (startMatcher.find())
      startIndex = startMatcher.start();
    // If there is no end match, the clip runs to the end of the markup.
    int endIndex = markup.length();
    Pattern endPattern = Pattern.compile(this.endRegex);
    Matcher endMatcher = endPattern.matcher(markup);
    // look for the end match only after the start of the clip
    if (startIndex >= 0 && endMatcher.find(startIndex))
      endIndex = endMatcher.end();

    // With no start match, the whole markup is returned unclipped.
    if (startIndex < 0) {
      return markup;
    }

    return markup.substring(startIndex, endIndex);
  }
}
