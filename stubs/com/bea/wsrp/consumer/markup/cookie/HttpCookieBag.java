// Stand-in for the portal framework's consumer-side cookie store: the cookies of remote sites, kept in the session.
package com.bea.wsrp.consumer.markup.cookie;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HttpCookieBag implements Serializable {
  private static final long serialVersionUID = 1L;

  private final List<HttpCookie> cookies = new ArrayList<HttpCookie>();

  /** Adds the cookie, in place of one of the same name, domain and path; an expired one only removes. */
  public synchronized void add(HttpCookie cookie) {
    cookies.removeIf(c -> c.name.equals(cookie.name) && c.domain.equals(cookie.domain)
      && c.path.equals(cookie.path));
    if (!cookie.isExpired(System.currentTimeMillis())) {
      cookies.add(cookie);
    }
  }

  /** "name=value" for each unexpired cookie that goes with a request to url, longest path first. */
  public synchronized String[] getCookieRequestHeaderForms(URL url) {
    long now = System.currentTimeMillis();
    cookies.removeIf(c -> c.isExpired(now));
    if (url == null) {
      return new String[0];
    }
    List<HttpCookie> matching = new ArrayList<HttpCookie>();
    for (HttpCookie c : cookies) {
      if (c.matches(url)) {
        matching.add(c);
      }
    }
    // a stable sort keeps cookies of equal path length in the order they were set
    matching.sort(Comparator.comparingInt((HttpCookie c) -> c.path.length()).reversed());
    String[] forms = new String[matching.size()];
    for (int i = 0; i < forms.length; i++) {
      forms[i] = matching.get(i).getRequestHeaderForm();
    }
    return forms;
  }
}
