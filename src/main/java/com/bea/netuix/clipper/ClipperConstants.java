/*
 * Holds the names of the portlet preferences that configure a clipper portlet, plus the two
 * recognised values of the authentication-type preference. The strategy factory, the URL filter
 * factory and ClipperDefinition read these keys.
 */
package com.bea.netuix.clipper;

public interface ClipperConstants {

  // user defined class is in charge of clipping the markup
  String CLIP_CUSTOM_CLASS_PREFERENCE = "clipCustomClass";

  String REMOTE_URL_PREFERENCE = "remoteUrl"; // the initial remote URL

  String CLIP_XPATH_PREFERENCE = "clipXPath";

  String CLIP_START_REGEX_PREFERENCE = "clipStartText";
  String CLIP_END_REGEX_PREFERENCE = "clipEndText";

  String AUTHENTICATION_TYPE = "authenticationType";
  /**
   * ClipperDefinition compares these with case-sensitive equals. Any other value, or no value,
   * means no authentication.
   */
  String BASIC_AUTHENTICATION_VALUE = "BasicHTTP";
  String FORM_AUTHENTICATION_VALUE = "Form";

  String PERSONAL_USERNAME = "personalUsername";
  String PERSONAL_PASSWORD = "personalPassword";

  String GROUP_USERNAME = "groupUsername";
  String GROUP_PASSWORD = "groupPassword";

  // authentication pattern for forms:

  String LOGIN_FORM_URL = "loginFormUrl";
  String LOGIN_FORM_METHOD = "loginFormMethod";

  String LOGIN_FORM_USERNAME_PARAM = "loginFormUserParam";
  String LOGIN_FORM_PASSWORD_PARAM = "loginFormPasswordParam";
  String LOGIN_FORM_EXTRA_PARAMS = "loginFormExtraParams";

  // URL filtering
  String URL_FILTER_CLASS_PREFERENCE = "urlFilter";
  /**
   * This preference may hold several values, which are read with getValues. PresetUrlFilter
   * compiles each value as a regex.
   */
  String ALLOWED_URL_REGEX_PREFERENCE = "allowedUrlRegex";
  String PROXY_RESOURCE_URLS_PREFERENCE = "proxyResourceUrls";
}
