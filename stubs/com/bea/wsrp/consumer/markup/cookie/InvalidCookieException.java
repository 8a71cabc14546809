// Stand-in for the portal framework's cookie error: a Set-Cookie value that cannot be taken.
package com.bea.wsrp.consumer.markup.cookie;

public class InvalidCookieException extends Exception {
  private static final long serialVersionUID = 1L;

  public InvalidCookieException(String message) {
    super(message);
  }

  public InvalidCookieException(String message, Throwable cause) {
    super(message, cause);
  }
}
