/*
 * Wraps an ORO MatchResult, which is null when XPRegex.Match found nothing, and reads the whole
 * match, group 0, from it.
 */
package com.bea.netuix.transformer.openfoundation.util;

import org.apache.oro.text.regex.MatchResult;

public class XPMatch
{
  private MatchResult result;

  public XPMatch(MatchResult mr)
  {
    this.result = mr;
  }

  public String ToString()
  {
    String resultString = null;
    try {
      resultString = this.result.toString();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
    return resultString;
  }

  public int GetIndex()
  {
    int index = -1;
    try {
      // Offset where the whole match starts in the input.
      index = this.result.beginOffset(0);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
    return index;
  }

  public int GetLength()
  {
    int length = -1;
    try {
      length = this.result.length();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
    return length;
  }

  public String GetValue() {
    // Unlike the other getters this call is not wrapped, so a null result throws
    // NullPointerException directly.
    return this.result.group(0);
  }

  public boolean Success()
  {
    int successCode = -1;
    try {
      // A null result makes this throw NullPointerException, which is reported as false instead of
      // being wrapped. A begin offset of -1 also counts as no match.
      successCode = this.result.beginOffset(0);
    }
    catch (NullPointerException npe) {
      return false;
    }
    catch (Exception e) {
      throw XPException.GetInstance(e);
    }
    if (successCode == -1) {
      return false;
    }
    return true;
  }
}
