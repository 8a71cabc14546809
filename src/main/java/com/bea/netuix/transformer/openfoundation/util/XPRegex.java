/*
 * Compiles a Perl5-style pattern with Apache ORO once per instance. The same Perl5Matcher then
 * answers containment, first-match and all-matches queries, and each hit is wrapped in XPMatch.
 * The static helpers compile a new XPRegex on every call. A null input never throws: it yields
 * false, null or an empty array.
 */
package com.bea.netuix.transformer.openfoundation.util;

import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class XPRegex
{
  Perl5Matcher matcher;
  Pattern _pattern;
  public static final int IGNORE_CASE = 1;
  public static final int DEFAULT_OPTION = 0;

  public XPRegex(String pattern, int flags)
  {
    if (pattern == null) {
      throw new XPIllegalArgumentException("pattern cannot be null.");
    }

    PatternCompiler compiler = new Perl5Compiler();
    // Flags are a bit set and only the IGNORE_CASE bit is read. Flags 1 or 3 compile
    // case-insensitive; 0 or 2 use the default mask.
    int _case = Perl5Compiler.DEFAULT_MASK;
    if ((flags & IGNORE_CASE) != 0)
    {
      _case = Perl5Compiler.CASE_INSENSITIVE_MASK;
    }
    try {
      this._pattern = compiler.compile(pattern, _case);
    }
    catch (Exception e) {
      // Compilation errors are rethrown with the offending pattern in the message.
      throw XPException.GetInstance("Malformed regular Expression: " + pattern, e);
    }
    matcher = new Perl5Matcher();
  }

  public XPRegex(String pattern)
  {
    this(pattern, XPRegex.DEFAULT_OPTION);
  }

  public boolean IsMatch(String input)
  {
    if (input == null) {
      return false;
    }

    return this.matcher.contains(input, this._pattern); } 
  public static boolean IsMatch(String input, String pattern) { XPRegex regex = new XPRegex(pattern);
    return regex.IsMatch(input); }

  public XPMatch Match(String input)
  {
    if (input == null) {
      return null;
    }
    MatchResult matchedResult = null;
    // With no match, matchedResult stays null and the returned XPMatch reports Success as false.
    if (this.matcher.contains(input, this._pattern))
    {
      matchedResult = this.matcher.getMatch();
    }
    return new XPMatch(matchedResult);
  }

  public static XPMatch Match(String input, String pattern) {
    XPRegex regex = new XPRegex(pattern);
    return regex.Match(input);
  }

  public XPMatch[] Matches(String input)
  {
    if (input == null) {
      return new XPMatch[0];
    }
    PatternMatcherInput patternMatcherInput = new PatternMatcherInput(input);

    XPArrayList matchArray = new XPArrayList();
    // PatternMatcherInput moves its offset past each match. Successive contains calls therefore
    // find later, non-overlapping matches until none remain.
    while (this.matcher.contains(patternMatcherInput, this._pattern))
    {
      matchArray.Add(new XPMatch(this.matcher.getMatch()));
    }

    XPMatch[] returnMatches = new XPMatch[matchArray.GetSize()];
    return (XPMatch[])matchArray.ToArray(returnMatches);
  }

  public static XPMatch[] Matches(String input, String pattern)
  {
    XPRegex regex = new XPRegex(pattern);
    return regex.Matches(input);
  }

  public String ToString()
  {
    return this._pattern.getPattern();
  }

  public String toString() {
    return ToString();
  }
}
