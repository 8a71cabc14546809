/*
 * Starts two loopback servers once per test class on ports the system picks: the portal from
 * StandInPortal, which reads the file that prefs rewrites, and an HttpServer acting as the remote
 * site. serve answers from pages and records each request in received, and a root-logger handler
 * copies log records into logged. reset clears all three and makes a new browser before each test;
 * the lists are shared with server threads and only touched under their own lock.
 */
package com.bea.netuix.clipper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInPortal;

/**
 * Runs the stand-in portal and a remote site on loopback; each test writes the portlet's
 * preferences, serves its pages and browses the portal with a client that keeps the session cookie.
 */
abstract class PortalHarness {
  static Tomcat portal;
  static HttpServer remote;
  static File prefsFile;
  static String portalUrl;
  static String site;

  /** a remote page: status, headers, body */
  static class Page {
    int status = 200;
    /**
     * Copied onto every response; tests add Location or Set-Cookie here and may change them
     * between requests.
     */
    Map<String, String> headers = new ConcurrentHashMap<String, String>();
    byte[] body = new byte[0];

    Page(String contentType, String body) {
      headers.put("Content-Type", contentType);
      // A text body is always encoded as UTF-8 whatever the content type says; tests needing other
      // bytes assign body directly.
      this.body = body.getBytes(StandardCharsets.UTF_8);
    }
  }

  /** a request the remote site received */
  static class Received {
    /**
     * query is the raw query with percent-encoding kept, such as "a=1&b=2"; body is the request
     * body read as UTF-8.
     */
    String method, path, query, body;
    Map<String, List<String>> headers;
  }

  static final Map<String, Page> pages = new ConcurrentHashMap<String, Page>();
  /**
   * Every remote request in arrival order; only reset clears it, so it spans newBrowser calls
   * within a test.
   */
  static final List<Received> received = new ArrayList<Received>();
  /**
   * Each entry is a record's message, a space and its thrown value, which prints as "null" when
   * there is none.
   */
  static final List<String> logged = new ArrayList<String>();
  HttpClient browser;

  @BeforeAll
  static void startServers() throws Exception {
    // Port 0 lets the system pick a free port; site is built from the port actually bound.
    remote = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    remote.createContext("/", PortalHarness::serve);
    remote.start();
    site = "http://127.0.0.1:" + remote.getAddress().getPort();
    prefsFile = File.createTempFile("clipper", ".properties");
    portal = StandInPortal.start(0, prefsFile);
    portalUrl = "http://127.0.0.1:" + portal.getConnector().getLocalPort() + "/portal/desktop";
    // A handler on the root logger sees records from every logger that passes them to its parents,
    // which is how portal events reach wasLogged.
    Logger.getLogger("").addHandler(new Handler() {
      public void publish(LogRecord record) {
        synchronized (logged) {
          logged.add(record.getMessage() + " " + record.getThrown());
        }
      }
      public void flush() {
      }
      public void close() {
      }
    });
  }

  @AfterAll
  static void stopServers() throws Exception {
    portal.stop();
    portal.destroy();
    remote.stop(0);
  }

  @BeforeEach
  void reset() {
    pages.clear();
    synchronized (received) {
      received.clear();
    }
    synchronized (logged) {
      logged.clear();
    }
    newBrowser();
  }

  void newBrowser() {
    // A new CookieManager drops the portal session cookie; redirects are never followed, so tests
    // see the portal's own 302s.
    browser = HttpClient.newBuilder().cookieHandler(new CookieManager())
      .followRedirects(HttpClient.Redirect.NEVER).build();
  }

  private static void serve(HttpExchange exchange) throws IOException {
    Received r = new Received();
    r.method = exchange.getRequestMethod();
    r.path = exchange.getRequestURI().getPath();
    r.query = exchange.getRequestURI().getRawQuery();
    r.headers = exchange.getRequestHeaders();
    r.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    synchronized (received) {
      received.add(r);
    }
    // Pages are keyed by path alone, so the query never changes which page answers; an unknown
    // path gets a 404 text page.
    Page page = pages.get(r.path);
    if (page == null) {
      page = new Page("text/plain", "not found");
      page.status = 404;
    }
    page.headers.forEach(exchange.getResponseHeaders()::add);
    // For HttpServer a length of -1 means no body, while 0 would mean a chunked one.
    exchange.sendResponseHeaders(page.status, page.body.length == 0 ? -1 : page.body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(page.body);
    }
  }

  static void prefs(String... lines) throws IOException {
    // Each argument becomes one line and the file is rewritten whole, so earlier preferences are
    // gone.
    Files.write(prefsFile.toPath(), List.of(lines));
  }

  static Page html(String path, String body) {
    Page page = new Page("text/html; charset=UTF-8", body);
    pages.put(path, page);
    return page;
  }

  static List<Received> receivedAt(String path) {
    List<Received> at = new ArrayList<Received>();
    synchronized (received) {
      for (Received r : received) {
        if (r.path.equals(path)) {
          at.add(r);
        }
      }
    }
    return at;
  }

  static boolean wasLogged(String event) {
    synchronized (logged) {
      // A substring match over message and thrown text, so an event name also matches inside a
      // longer message.
      return logged.stream().anyMatch(line -> line.contains(event));
    }
  }

  static String enc(String s) {
    // Form encoding turns ':' and '/' into %3A and %2F and a space into '+'.
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  /** the portal URL that targets the clipper portlet with clipperUrl and more parameters */
  static String targeted(String clipperUrl, String more) {
    // more is appended as it stands, so it must begin with '&', as "&b=2" does.
    return portalUrl + "?_nfpb=true&_windowLabel=clipperPortlet&clipperUrl=" + enc(clipperUrl) + more;
  }

  HttpResponse<String> get(String url) throws Exception {
    return browser.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
  }

  HttpResponse<byte[]> getBytes(String url) throws Exception {
    return browser.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
  }

  HttpResponse<String> post(String url, String form) throws Exception {
    return browser.send(HttpRequest.newBuilder(URI.create(url))
      .header("Content-Type", "application/x-www-form-urlencoded")
      .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
  }
}
