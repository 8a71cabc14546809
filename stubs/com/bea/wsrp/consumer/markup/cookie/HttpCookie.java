// Stand-in for the portal framework's consumer-side cookie: one cookie a remote site set (RFC 6265).
package com.bea.wsrp.consumer.markup.cookie;

import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/** A cookie with its domain and path settled, kept in plain fields so that it can go into a session. */
public class HttpCookie implements Serializable {
  private static final long serialVersionUID = 1L;

  final String name;
  final String value;
  final String domain;
  final boolean hostOnly;
  final String path;
  final boolean secure;
  final long expiresAt; // milliseconds since the epoch; -1 for a cookie of the session

  private HttpCookie(String name, String value, String domain, boolean hostOnly, String path,
    boolean secure, long expiresAt) {
    this.name = name;
    this.value = value;
    this.domain = domain;
    this.hostOnly = hostOnly;
    this.path = path;
    this.secure = secure;
    this.expiresAt = expiresAt;
  }

  /** Parses the value of a Set-Cookie header that came in the response from url. */
  public static HttpCookie parse(URL url, String setCookieValue) throws InvalidCookieException {
    if (url == null || setCookieValue == null) {
      throw new InvalidCookieException("no URL or no Set-Cookie value: " + setCookieValue);
    }
    List<java.net.HttpCookie> parsed;
    try {
      parsed = java.net.HttpCookie.parse("Set-Cookie: " + setCookieValue);
    } catch (IllegalArgumentException e) {
      throw new InvalidCookieException("cannot parse Set-Cookie value: " + setCookieValue, e);
    }
    if (parsed.isEmpty()) {
      throw new InvalidCookieException("no cookie in Set-Cookie value: " + setCookieValue);
    }
    java.net.HttpCookie c = parsed.get(0);

    String host = url.getHost().toLowerCase(Locale.ROOT);
    String domain = host;
    boolean hostOnly = true;
    if (c.getDomain() != null && !c.getDomain().isEmpty()) {
      String attr = c.getDomain().toLowerCase(Locale.ROOT);
      if (attr.startsWith(".")) {
        attr = attr.substring(1);
      }
      if (!domainMatches(host, attr)) {
        throw new InvalidCookieException("domain " + attr + " does not match host " + host);
      }
      hostOnly = false;
      domain = attr;
    }

    String path = c.getPath();
    if (path == null || !path.startsWith("/")) {
      path = defaultPath(url);
    }

    long maxAge = c.getMaxAge();
    long expiresAt = maxAge < 0 ? -1 : System.currentTimeMillis() + maxAge * 1000;
    return new HttpCookie(c.getName(), c.getValue(), domain, hostOnly, path, c.getSecure(),
      expiresAt);
  }

  boolean isExpired(long now) {
    return expiresAt != -1 && now >= expiresAt;
  }

  /** Whether the cookie goes with a request to url. */
  boolean matches(URL url) {
    String host = url.getHost().toLowerCase(Locale.ROOT);
    boolean domainOk = hostOnly ? host.equals(domain) : domainMatches(host, domain);
    boolean secureOk = !secure || "https".equalsIgnoreCase(url.getProtocol());
    return domainOk && secureOk && pathMatches(url.getPath());
  }

  String getRequestHeaderForm() {
    return name + "=" + value;
  }

  // RFC 6265 5.1.3: the host is the domain, or ends with "." + domain and is no IP address
  private static boolean domainMatches(String host, String domain) {
    if (host.equals(domain)) {
      return true;
    }
    return host.endsWith("." + domain) && !isIpAddress(host);
  }

  private static boolean isIpAddress(String host) {
    return host.startsWith("[") || host.contains(":") || host.matches("[0-9.]+");
  }

  // RFC 6265 5.1.4
  private boolean pathMatches(String requestPath) {
    if (requestPath == null || requestPath.isEmpty()) {
      requestPath = "/";
    }
    if (requestPath.equals(path)) {
      return true;
    }
    return requestPath.startsWith(path)
      && (path.endsWith("/") || requestPath.charAt(path.length()) == '/');
  }

  // RFC 6265 5.1.4: the directory of the URL's path
  private static String defaultPath(URL url) {
    String p = url.getPath();
    int slash = p == null ? -1 : p.lastIndexOf('/');
    if (slash <= 0) {
      return "/";
    }
    return p.substring(0, slash);
  }
}
