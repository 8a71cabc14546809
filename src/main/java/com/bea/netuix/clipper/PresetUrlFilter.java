/*
 * A URL filter built from regexes and a proxy flag supplied in preferences. The regexes are
 * compiled once in the constructor and reused on every allowUrl call. Clickable URLs are always
 * rewritten.
 */
package com.bea.netuix.clipper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PresetUrlFilter implements IClipperUrlFilter {
  String[] allowedUrlRegexes;
  boolean rewriteResourceUrls = true;

  // for caching
  Pattern[] allowedUrlPatterns;

  public PresetUrlFilter(String[] urlRegexes, boolean rewriteResourceUrls) {
    this.allowedUrlRegexes = urlRegexes;
    this.rewriteResourceUrls = rewriteResourceUrls;

    if (this.allowedUrlRegexes != null) {
      this.allowedUrlPatterns = new Pattern[urlRegexes.length];
      for (int i = 0; i < urlRegexes.length; i++) {
        String allowUrlRegex = urlRegexes[i];
        // Pattern.compile throws PatternSyntaxException for an invalid regex, so one bad
        // preference value makes construction fail.
        Pattern currentPattern = Pattern.compile(allowUrlRegex);
        this.allowedUrlPatterns[i] = currentPattern;
      }
    }

  }

  public boolean allowUrl(String url) {
    // if no patterns defined then allow all
    if (this.allowedUrlPatterns == null || this.allowedUrlPatterns.length == 0)
      return true;

    // find matches anywhere in the URL. For example, the pattern docs allows any URL containing
    // "docs". A pattern must use ^ and $ to require a whole match.
    for (Pattern pattern : allowedUrlPatterns) {
      Matcher matcher = pattern.matcher(url);
      if (matcher.find())
        return true;
    }

    return false;
  }

  public boolean rewriteClickableUrl(String url) {
    return true;
  }

  public boolean rewriteResourceUrl(String url) {
    return rewriteResourceUrls;
  }
}
