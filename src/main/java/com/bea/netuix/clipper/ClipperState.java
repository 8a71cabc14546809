/*
 * Serializable per-portlet holder kept in the HTTP session. ClipperBacking writes its
 * package-private fields directly, and the proxy servlet reads them.
 */
package com.bea.netuix.clipper;

import com.bea.wsrp.consumer.markup.cookie.HttpCookieBag;

import java.io.Serializable;

/*
 * Per-portlet clipper state kept in the session: the remote URL, basic auth credentials and
 * the cookies of the remote site.
 */
public class ClipperState implements Serializable {
  String remoteUrl;

  String basicAuthUsername;
  String basicAuthPassword;

  // not serialized with the session
  transient Clipper.ProcessUrlResult remoteResult;

  /**
   * Every new state starts with an empty cookie bag, so cookieBag is never null on a new instance.
   */
  HttpCookieBag cookieBag = new HttpCookieBag();
}
