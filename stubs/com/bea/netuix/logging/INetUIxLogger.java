// Stand-in for the portal framework's message catalog logger: one method per event the clipper reports.
package com.bea.netuix.logging;

public interface INetUIxLogger {
  void badLoginStatusCode(int statusCode, String url);

  void cantInstantiateClipperUrlFilter(String className, Throwable t);

  void cantInstantiateClippingClass(String className, Throwable t);

  void clipperDefinitionNotFound(String desktopLabel, String portletLabel);

  void clipperNotFoundInSession(String desktopLabel, String windowLabel, String targetUrl);

  void clipperRedirectInWrongPhase();

  void couldNotObtainHttpURLConnection(String url);

  void invalidCookie(String setCookieValue);

  void logClipperException(String url, Throwable t);

  void logClipperLoginException(String url, Throwable t);

  void malformedURLException(String url, Throwable t);

  void maxRedirectsExceeded();

  void missingClipperLoginPref(String prefName, String portletLabel);

  void missingClipperLoginPrefs(String prefName, String otherPrefName, String portletLabel);

  void noLocationHeader(String url);

  void oneTextClipPrefIsNull(String nullPrefName, String setPrefName);

  void unrecognizedFormMethodPref(String prefName, String method);

  void unsupportedClipperContentEncoding(String encoding);

  void unsupportedEncodingException(String value);
}
