/*
 * Drives the clipper portlet from outside: each test writes preferences with prefs, registers
 * remote pages, browses the portal, then checks the HTML returned, what the remote site received
 * and which events were logged. URLs built by targeted and resource act as a user clicking a
 * rewritten link or loading a proxied image. Calling newBrowser mid-test drops the portal session
 * cookie, so the rest runs in a fresh session while received still keeps the earlier requests.
 */
package com.bea.netuix.clipper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

/** The clipper, end to end through the stand-in portal. */
class ClipperTest extends PortalHarness {
  /**
   * The text the portal shows when it cannot give a clipped page; tests look for it as a
   * substring.
   */
  static final String COULD_NOT = "could not obtain the clipped page";

  /** a clip strategy named by clipCustomClass: keeps the text between the two markers */
  public static class BetweenMarkers implements IClipStrategy {
    public String clip(String markup) {
      // Runs from the first "[[" to the end of the first "]]", both kept: "out [[in]] out" gives
      // "[[in]]".
      return markup.substring(markup.indexOf("[["), markup.indexOf("]]") + 2);
    }
  }

  /** an url filter named by urlFilter: allows all but /secret, proxies no resource */
  public static class NoSecrets implements IClipperUrlFilter {
    /**
     * Any URL containing "secret" is refused; filtersUrls expects such a link to be written as
     * href="".
     */
    public boolean allowUrl(String url) {
      return !url.contains("secret");
    }
    public boolean rewriteClickableUrl(String url) {
      return true;
    }
    /**
     * false leaves image URLs pointing at the remote site instead of at clipperResource.
     */
    public boolean rewriteResourceUrl(String url) {
      return false;
    }
  }

  @Test
  void firstViewRewritesLinksFormsAndResources() throws Exception {
    prefs("remoteUrl=" + site + "/docs/page.html");
    html("/docs/page.html", "<html><body><a href=\"next.html\">next</a><img src=\"/img/logo.png\">"
      + "<form action=\"/search\" method=\"post\"><input name=\"q\"></form></body></html>");
    String body = get(portalUrl).body();
    // "next.html" resolves against /docs/page.html to /docs/next.html, then becomes a portal URL
    // with no further parameters.
    assertTrue(body.contains("href=\"" + targeted(site + "/docs/next.html", "") + "\""), body);
    assertTrue(body.contains("action=\"" + targeted(site + "/search", "") + "\""), body);
    // Resources go to clipperResource instead, with the remote URL encoded and this portlet's
    // window and desktop labels.
    assertTrue(body.contains("src=\"/portal/clipperResource?clipperUrl=" + enc(site + "/img/logo.png")
      + "&_windowLabel=clipperPortlet&_desktopLabel=clipperDesktop\""), body);
  }

  @Test
  void clipsByTextAndLogsAHalfSetPair() throws Exception {
    html("/p", "<html><body><p>before</p><h1>Title</h1><p>kept</p><p>after</p></body></html>");
    prefs("remoteUrl=" + site + "/p", "clipStartText=<h1", "clipEndText=kept</p>");
    String body = get(portalUrl).body();
    // Both markers stay in the clip, which runs from "<h1" through "kept</p>" inside the portlet
    // div.
    assertTrue(body.contains("<div class=\"portlet\"><h1>Title</h1><p>kept</p>\n</div>"), body);
    assertFalse(body.contains("before") || body.contains("after"), body);

    // In a fresh session, with only the start text set, the page is not clipped and the half-set
    // pair is logged.
    newBrowser();
    prefs("remoteUrl=" + site + "/p", "clipStartText=<h1");
    body = get(portalUrl).body();
    assertTrue(body.contains("before") && body.contains("after"), body);
    assertTrue(wasLogged("oneTextClipPrefIsNull"));
  }

  @Test
  void clipsByXPath() throws Exception {
    html("/p", "<html><body><div id=\"a\">one</div><div class=\"x\">two</div><p class=\"x\">three</p></body></html>");
    prefs("remoteUrl=" + site + "/p", "clipXPath=//*[@class='x']");
    String body = get(portalUrl).body();
    assertTrue(body.contains("two") && body.contains("three") && !body.contains("one"), body);
  }

  @Test
  void clipsByCustomClassAndLogsOneThatCannotBeMade() throws Exception {
    html("/p", "<html><body>out [[in]] out</body></html>");
    // getName gives the binary name with '$' before BetweenMarkers, the form Class.forName takes;
    // the class is public with an implicit public no-argument constructor.
    prefs("remoteUrl=" + site + "/p", "clipCustomClass=" + BetweenMarkers.class.getName());
    String body = get(portalUrl).body();
    assertTrue(body.contains("[[in]]") && !body.contains("out"), body);

    newBrowser();
    prefs("remoteUrl=" + site + "/p", "clipCustomClass=no.such.Strategy");
    body = get(portalUrl).body();
    assertTrue(body.contains("out [[in]] out"), body);
    assertTrue(wasLogged("cantInstantiateClippingClass"));
  }

  @Test
  void followsALinkAndKeepsShowingItsPage() throws Exception {
    prefs("remoteUrl=" + site + "/p");
    html("/p", "<a href=\"/next?a=1\">next</a>");
    html("/next", "<p>the next page</p>");
    get(portalUrl);
    // Extra portal parameters after clipperUrl join the remote query: a=1 from the link, b=2 from
    // the request.
    String body = get(targeted(site + "/next?a=1", "&b=2")).body();
    assertTrue(body.contains("the next page"), body);
    assertEquals("a=1&b=2", receivedAt("/next").get(0).query);
    assertNull(receivedAt("/next").get(0).headers.get("Cookie"), "the portal session cookie stays in the portal");
    // Without clipperUrl the portal keeps showing the page last followed in this session.
    assertTrue(get(portalUrl).body().contains("the next page"));
  }

  @Test
  void submitsGetAndPostForms() throws Exception {
    prefs("remoteUrl=" + site + "/p");
    html("/p", "<form action=\"/find\" method=\"get\"><input name=\"q\"></form>");
    String body = get(portalUrl).body();
    // A GET form's fields replace its action's query on submit, so the target and portal
    // parameters travel as hidden fields placed before the form's own inputs.
    assertTrue(body.contains("<input type=\"hidden\" name=\"clipperUrl\" value=\"" + site + "/find\"/>"
      + "<input type=\"hidden\" name=\"_nfpb\" value=\"true\" />"
      + "<input type=\"hidden\" name=\"_windowLabel\" value=\"clipperPortlet\"/><input name=\"q\">"), body);
    html("/find", "<p>found</p>");
    // The request a browser makes when submitting that form; the remote site receives only q=x,
    // not the portal's parameters.
    body = get(portalUrl + "?clipperUrl=" + enc(site + "/find") + "&_nfpb=true&_windowLabel=clipperPortlet&q=x").body();
    assertTrue(body.contains("found"), body);
    assertEquals("q=x", receivedAt("/find").get(0).query);

    html("/save", "<p>saved</p>");
    // A POST to a targeted URL forwards the form body; "+" reaches the remote site still encoded.
    body = post(targeted(site + "/save", ""), "q=a+b&n=1").body();
    assertTrue(body.contains("saved"), body);
    Received save = receivedAt("/save").get(0);
    assertEquals("POST", save.method);
    assertTrue(save.body.contains("q=a+b") && save.body.contains("n=1"), save.body);
    assertTrue(get(portalUrl).body().contains("saved"));
    // Viewing the portal again shows the saved page without posting it again.
    assertEquals(1, receivedAt("/save").size());

    html("/upload", "<p>uploaded</p>");
    String multipart = "--b\r\nContent-Disposition: form-data; name=\"f\"\r\n\r\nfile text\r\n--b--\r\n";
    // The first stream of the sequence adds no bytes, only a pause, and the multipart bytes follow
    // it.
    body = browser.send(HttpRequest.newBuilder(URI.create(targeted(site + "/upload", "")))
      .header("Content-Type", "multipart/form-data; boundary=b")
      .POST(HttpRequest.BodyPublishers.ofInputStream(() -> new SequenceInputStream(new InputStream() {
        public int read() throws IOException {
          try {
            Thread.sleep(300); // the body comes after the headers, as from a slow client
          } catch (InterruptedException e) {
            throw new IOException(e);
          }
          return -1;
        }
      }, new ByteArrayInputStream(multipart.getBytes())))).build(), HttpResponse.BodyHandlers.ofString()).body();
    assertTrue(body.contains("uploaded"), body);
    // The remote site gets the multipart body exactly as sent, boundary lines and CRLFs included.
    assertEquals(multipart, receivedAt("/upload").get(0).body);
  }

  @Test
  void followsRemoteRedirectsAndRedirectsThePortalOnAProtocolChange() throws Exception {
    redirect("/a/r1", "/a/r2");
    // A relative Location: "r3" resolves against /a/r2 to /a/r3, which in turn redirects to an
    // absolute URL.
    redirect("/a/r2", "r3");
    redirect("/a/r3", site + "/final");
    html("/final", "<p>arrived</p>");
    prefs("remoteUrl=" + site + "/a/r1");
    assertTrue(get(portalUrl).body().contains("arrived"));

    redirect("/loop", "/loop");
    get(targeted(site + "/loop", ""));
    // A redirect to itself is followed until ten requests have reached /loop, then given up.
    assertEquals(10, receivedAt("/loop").size());
    assertTrue(wasLogged("maxRedirectsExceeded"));

    redirect("/tls", "https://127.0.0.1:1/secure");
    HttpResponse<String> response = get(targeted(site + "/tls", ""));
    // On a redirect to https the portal answers 302 itself, to its own desktop URL on https and
    // the same port, with the target as clipperUrl; the browser follows no redirects, so the test
    // sees that 302.
    assertEquals(302, response.statusCode());
    assertEquals("https://127.0.0.1:" + portal.getConnector().getLocalPort()
      + "/portal/desktop?_nfpb=true&_windowLabel=clipperPortlet&clipperUrl=" + enc("https://127.0.0.1:1/secure"),
      response.headers().firstValue("Location").get());
  }

  private static void redirect(String from, String to) {
    Page page = new Page("text/html", "");
    page.status = 302;
    page.headers.put("Location", to);
    pages.put(from, page);
  }

  @Test
  void sendsBasicAuthCredentialsAndLogsMissingOnes() throws Exception {
    html("/p", "<p>private</p><img src=\"/i.png\">");
    pages.put("/i.png", new Page("image/png", "PNG"));
    prefs("remoteUrl=" + site + "/p", "authenticationType=BasicHTTP", "personalUsername=ann", "personalPassword=pw");
    get(portalUrl);
    // The expected header is the word Basic, then "user:password" in Base64.
    String expected = "Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes());
    assertEquals(List.of(expected), receivedAt("/p").get(0).headers.get("Authorization"));
    get(resource(site + "/i.png"));
    assertEquals(List.of(expected), receivedAt("/i.png").get(0).headers.get("Authorization"));

    newBrowser();
    // In a new session a resource asked for before any portal view still answers 200.
    assertEquals(200, getBytes(resource(site + "/i.png")).statusCode(), "no clipper state in a new session");
    // A group username with no password gives the could-not-obtain text and logs the missing
    // preference.
    prefs("remoteUrl=" + site + "/p", "authenticationType=BasicHTTP", "groupUsername=team");
    assertTrue(get(portalUrl).body().contains(COULD_NOT));
    assertTrue(wasLogged("missingClipperLoginPref"));
  }

  @Test
  void logsInWithAFormAndSendsTheSiteCookies() throws Exception {
    Page login = html("/login", "welcome");
    // The login answer redirects to /home and sets the sid cookie that later requests must carry.
    login.status = 302;
    login.headers.put("Location", "/home");
    login.headers.put("Set-Cookie", "sid=42; Path=/");
    html("/home", "home");
    html("/p", "<p>members</p><img src=\"/i.png\">");
    pages.put("/i.png", new Page("image/png", "PNG"));
    prefs("remoteUrl=" + site + "/p", "authenticationType=Form", "loginFormUrl=" + site + "/login",
      "loginFormMethod=POST", "loginFormUserParam=user", "loginFormPasswordParam=pass",
      "loginFormExtraParams=remember=1", "groupUsername=ann", "groupPassword=p&w");
    assertTrue(get(portalUrl).body().contains("members"));
    // Parameters are URL-encoded, so the '&' in the password becomes %26, and the extra parameters
    // come last.
    assertEquals("user=ann&pass=p%26w&remember=1", receivedAt("/login").get(0).body.trim());
    // Only the name=value part of Set-Cookie is sent back, without its Path attribute.
    assertEquals(List.of("sid=42"), receivedAt("/p").get(0).headers.get("Cookie"));
    get(resource(site + "/i.png"));
    assertEquals(List.of("sid=42"), receivedAt("/i.png").get(0).headers.get("Cookie"));

    newBrowser();
    // Changing the same Page takes effect at once, since serve looks pages up on every request.
    login.headers.put("Set-Cookie", "sid=7; Path=/");
    prefs("remoteUrl=" + site + "/p", "authenticationType=Form", "loginFormUrl=" + site + "/login",
      "loginFormMethod=GET", "loginFormUserParam=user", "loginFormPasswordParam=pass", "personalUsername=bo",
      "personalPassword=x");
    assertTrue(get(portalUrl).body().contains("members"));
    // Index 1, since received still holds the first session's requests; a GET login carries the
    // credentials in the query.
    assertEquals("user=bo&pass=x", receivedAt("/login").get(1).query);
    assertEquals(List.of("sid=7"), receivedAt("/p").get(1).headers.get("Cookie"));
  }

  static String resource(String url) {
    // The clipperResource URL for a remote resource, under this portlet and the desktop label
    // clipperDesktop.
    return "http://127.0.0.1:" + portal.getConnector().getLocalPort() + "/portal/clipperResource?clipperUrl="
      + enc(url) + "&_windowLabel=clipperPortlet&_desktopLabel=clipperDesktop";
  }

  @Test
  void proxiesResourcesAndRefusesWhatItMustNot() throws Exception {
    byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
    Page image = new Page("image/png", "");
    image.body = png;
    pages.put("/img/a.png", image);
    pages.put("/other/b.png", image);
    html("/p", "<img src=\"/img/a.png\">");
    // The literal writes a backslash and n into the file between /p$ and /img/, giving two
    // patterns; /other/ matches neither.
    prefs("remoteUrl=" + site + "/p", "allowedUrlRegex=/p$\\n/img/");
    get(portalUrl);
    HttpResponse<byte[]> response = getBytes(resource(site + "/img/a.png"));
    assertEquals(200, response.statusCode());
    assertArrayEquals(png, response.body());
    assertEquals("image/png", response.headers().firstValue("Content-Type").get());
    assertEquals(403, getBytes(resource(site + "/other/b.png")).statusCode());
    // The same URL under another desktop label is refused and logged as an unknown clipper
    // definition.
    assertEquals(403, getBytes(resource(site + "/img/a.png").replace("clipperDesktop", "otherDesktop")).statusCode());
    assertTrue(wasLogged("clipperDefinitionNotFound"));
  }

  @Test
  void filtersUrls() throws Exception {
    html("/p", "<a href=\"/ok\">ok</a> <a href=\"/secret\">s</a> <img src=\"/i.png\">");
    // Three patterns allow the page, /ok and names ending in .png; the image is not proxied.
    prefs("remoteUrl=" + site + "/p", "allowedUrlRegex=/p$\\n/ok$\\n\\\\.png$", "proxyResourceUrls=false");
    String body = get(portalUrl).body();
    assertTrue(body.contains("href=\"" + targeted(site + "/ok", "") + "\""), body);
    assertTrue(body.contains("href=\"\""), body);
    assertTrue(body.contains("src=\"" + site + "/i.png\""), body);

    newBrowser();
    // A filter class takes the place of the patterns and gives the same links and image URL.
    prefs("remoteUrl=" + site + "/p", "urlFilter=" + NoSecrets.class.getName());
    body = get(portalUrl).body();
    assertTrue(body.contains("href=\"" + targeted(site + "/ok", "") + "\"") && body.contains("href=\"\""), body);
    assertTrue(body.contains("src=\"" + site + "/i.png\""), body);
  }

  @Test
  void decodesGzipAndCharsetsAndCopiesOtherContentStraight() throws Exception {
    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
    try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
      gzip.write("<p>caf\u00e9 gzipped</p>".getBytes(StandardCharsets.UTF_8));
    }
    Page page = html("/z", "");
    page.body = zipped.toByteArray();
    page.headers.put("Content-Encoding", "gzip");
    prefs("remoteUrl=" + site + "/z");
    assertTrue(get(portalUrl).body().contains("caf\u00e9 gzipped"));
    HttpResponse<String> targetedView = get(targeted(site + "/z", ""));
    assertTrue(targetedView.body().contains("caf\u00e9 gzipped"), targetedView.body());
    // The targeted view is sent decoded, so it carries no Content-Encoding.
    assertFalse(targetedView.headers().firstValue("Content-Encoding").isPresent());

    // 1023 one-byte chars put the two UTF-8 bytes of the first é at offsets 1023 and 1024, across
    // a 1024-byte boundary, so decoding blocks of that size separately would split it.
    html("/long", "x".repeat(1023) + "\u00e9t\u00e9");
    assertTrue(get(targeted(site + "/long", "")).body().contains("x\u00e9t\u00e9"));
    Page latin = new Page("text/html; charset=ISO-8859-1", "");
    // ï is one byte in ISO-8859-1 and reads correctly only if the header's charset is honoured.
    latin.body = "<p>na\u00efve</p>".getBytes(StandardCharsets.ISO_8859_1);
    pages.put("/latin", latin);
    assertTrue(get(targeted(site + "/latin", "")).body().contains("na\u00efve"));

    Page image = new Page("image/png", "");
    image.body = new byte[] {1, 2, 3, (byte) 0xff};
    pages.put("/i.png", image);
    // Content that is not text comes through byte for byte.
    assertArrayEquals(image.body, getBytes(targeted(site + "/i.png", "")).body());
  }

  @Test
  void showsTheCouldNotObtainTextWhenTheSiteCannotBeHad() throws Exception {
    // Nothing is expected to answer on port 1, so the fetch fails; the text names the URL that
    // could not be had.
    prefs("remoteUrl=http://127.0.0.1:1/p");
    String body = get(portalUrl).body();
    assertTrue(body.contains(COULD_NOT) && body.contains("http://127.0.0.1:1/p"), body);
    assertTrue(wasLogged("logClipperException"));

    newBrowser();
    prefs("clipXPath=//p");
    assertTrue(get(portalUrl).body().contains(COULD_NOT));
    assertTrue(wasLogged("missingClipperLoginPref"));
  }
}
