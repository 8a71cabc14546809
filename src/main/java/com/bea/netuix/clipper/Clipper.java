/*
 * Fetches a configured remote web page on behalf of the portal user and returns it as markup for a
 * portlet. It forwards most of the incoming portal request's headers and body, plus a per-user
 * cookie bag, to the remote site. It follows redirects itself, decodes compressed and
 * charset-encoded bodies, then clips the markup and rewrites it through WlpTransformer. A
 * ClipperState stored in the HTTP session under a key built from the desktop definition label and
 * portlet label carries the remote URL, cookie bag, basic-auth credentials and a cached result
 * between requests. getAndClipRemoteMarkup is the main path: it uses a cached result or calls
 * processURL, which loops over makeConnection, transferResponseHeaders and getForwardedURL.
 * checkForLogin runs an optional form login whose Set-Cookie headers fill the same cookie bag, so
 * later page fetches carry the remote session.
 */
package com.bea.netuix.clipper;

import com.bea.netuix.logging.INetUIxExceptionTextFormatter;
import com.bea.netuix.logging.INetUIxLogger;
import com.bea.netuix.logging.NetUIxExceptionTextFormatterFactory;
import com.bea.netuix.logging.NetUIxLoggerFactory;
import com.bea.netuix.servlets.controls.application.DesktopPresentationContext;
import com.bea.netuix.servlets.controls.application.backing.DesktopBackingContext;
import com.bea.netuix.servlets.controls.content.JspContentContext;
import com.bea.netuix.servlets.controls.portlet.PortletPresentationContext;
import com.bea.netuix.servlets.controls.portlet.backing.PortletBackingContext;
import com.bea.netuix.transformer.IO;
import com.bea.netuix.transformer.WlpTransformer;
import com.bea.netuix.util.Closer;
import com.bea.netuix.util.Pair;
import com.bea.netuix.xml.util.XmlUtils;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.WindowURL;
import com.bea.wsrp.consumer.markup.cookie.HttpCookie;
import com.bea.wsrp.consumer.markup.cookie.HttpCookieBag;
import com.bea.wsrp.consumer.markup.cookie.InvalidCookieException;
import com.bea.wsrp.util.QueryString;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.portlet.PortletPreferences;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import weblogic.utils.encoders.BASE64Encoder;

public class Clipper
{
  /**
   * Portal request parameter that carries the remote URL when a change of protocol on redirect
   * forces the portal itself to redirect.
   */
  public static final String CLIPPER_URL_PARAM        = "clipperUrl";   

  private static Debug                        debug         = Debug.getInstance( Clipper.class );

  private static INetUIxExceptionTextFormatter formatter     = NetUIxExceptionTextFormatterFactory.getFormatter();
  private static INetUIxLogger                logger        = NetUIxLoggerFactory.getLogger();
  /**
   * Upper bound on redirect hops, shared by the page-fetch loop in processURL and the login loop
   * in checkForLogin.
   */
  private static final int                  MAX_REDIRECTS  = 10;

  /**
   * Prefix only; getSessionKey appends the desktop and portlet labels so that each clipper portlet
   * on each desktop gets its own state.
   */
  private static final String CLIPPER_STATE_KEY  = "clipperState"; 
  
  private static final String SET_COOKIE         = "Set-Cookie";
  private static final String CONTENT_TYPE       = "content-type";

  /**
   * Both sets hold lowercase names, and callers lowercase header names before looking them up.
   */
  private static HashSet<String>              noProxyRequestHeaders  = new HashSet<String>();
  private static HashSet<String>              noProxyResponseHeaders = new HashSet<String>();

  private static final String NAMESPACE = "netuixClipper";


  static
  {
                           // request headers we don't forward
    noProxyRequestHeaders.add( "proxy-connection" ); 
    noProxyRequestHeaders.add( "connection" ); 
    noProxyRequestHeaders.add( "keep-alive" );
    noProxyRequestHeaders.add( "transfer-encoding" );
    noProxyRequestHeaders.add( "te" );  
    noProxyRequestHeaders.add( "trailer" );  
    noProxyRequestHeaders.add( "proxy-authorization" );   
    noProxyRequestHeaders.add( "proxy-authenticate" );
    noProxyRequestHeaders.add( "upgrade" );
    noProxyRequestHeaders.add( "host" );
    noProxyRequestHeaders.add( "if-modified-since" );
    noProxyRequestHeaders.add( "cookie" );
    noProxyRequestHeaders.add( "authorization" );

    // response headers we don't forward
    noProxyResponseHeaders.add( "proxy-connection" );
    noProxyResponseHeaders.add( "connection" );
    noProxyResponseHeaders.add( "keep-alive" );
    noProxyResponseHeaders.add( "transfer-encoding" );
    noProxyResponseHeaders.add( "te" );
    noProxyResponseHeaders.add( "trailer" );
    noProxyResponseHeaders.add( "proxy-authorization" );
    noProxyResponseHeaders.add( "proxy-authenticate" );
    noProxyResponseHeaders.add( "upgrade" );
    noProxyResponseHeaders.add( "host" );

    // The body is decompressed and may be rewritten, so the remote length and encoding would no
    // longer match the bytes the portal sends.
    noProxyResponseHeaders.add( "content-length" );
    noProxyResponseHeaders.add( "content-encoding" );

    // Content-Type is kept out of the forwarded headers but is still captured separately by
    // transferResponseHeaders, where it selects the charset.
    noProxyResponseHeaders.add( CONTENT_TYPE );
    noProxyResponseHeaders.add( "cache-control" );
    noProxyResponseHeaders.add("last-modified");
  }

  /**
   * Output of processURL: the markup (null when the body was streamed directly), headers to replay
   * on the portal response, the final URI after redirects, and whether a portal redirect was
   * issued instead of fetching.
   */
  public static class ProcessUrlResult
  {
    public String               markup;
    public Map<String, String>  responseHeaders = new HashMap<String, String>();
    public String               uri;
    public boolean              isPortalRedirect;
  }

  /**
   * Returns null when this desktop/portlet pair has no state in the session yet; otherwise it
   * binds a new Clipper to the existing state.
   */
  public static Clipper getClipperFromSession( HttpServletRequest request, HttpServletResponse response )
  {
    ClipperState state = getStateFromSession( request );
    if ( state == null )
    {
      return null;
    }
     return new Clipper( request, response, state );
  }

  static ClipperState getStateFromSession( HttpServletRequest request )
  {
    String key = getSessionKey( CLIPPER_STATE_KEY, request );

    // getSession(true) creates a session when none exists, so even a lookup that finds nothing
    // leaves the user with a session.
    HttpSession session = request.getSession( true );
    return (ClipperState)session.getAttribute( key );
  }

  /**
   * @param desktopLabel the definition label of the desktop that supports the page on which the clipper portlet lives
   * @param portletLabel the instance label of the clipper portlet
   */
  static ClipperState getStateFromSession( HttpServletRequest request, String desktopLabel, String portletLabel )
  {
    String key = getSessionKey( CLIPPER_STATE_KEY, desktopLabel, portletLabel );

    HttpSession session = request.getSession( true );
    return (ClipperState)session.getAttribute( key );
  }

  /**
   * Callers invoke this after every change to the state so that the object stored under the key
   * reflects the change.
   */
  static void saveState( HttpServletRequest request, ClipperState state )
  {
    String key = getSessionKey( CLIPPER_STATE_KEY, request );

    HttpSession session = request.getSession( true );
    session.setAttribute( key, state );
  }

  private String            portletInstanceLabel;
  private HttpServletRequest portalRequest;
  private HttpServletResponse portalResponse;
  private PortletPreferences prefs;
  private HttpCookieBag     cookieBag;
  private String            remoteUrl;
  private ClipperState       sessionState;
  private boolean           targetted;

  private ClipperDefinition definition;

  private String desktopDefinitionLabel;
  
  /**
   * Labels and preferences come from the backing context when present, else from the presentation
   * context; with neither, both stay null. The definition built from the preferences is registered
   * every time, replacing any earlier one for the same labels.
   */
  Clipper(final HttpServletRequest portalRequest, final HttpServletResponse portalResponse, final ClipperState state)
  {
    this.portalRequest  = portalRequest;
    this.portalResponse = portalResponse;

    desktopDefinitionLabel = getDesktopDefinitionLabel( portalRequest );    

    PortletBackingContext pbc = PortletBackingContext.getPortletBackingContext( portalRequest );
    if ( pbc != null )
    {
      portletInstanceLabel = pbc.getLabel();
      prefs = pbc.getPortletPreferences( portalRequest );
    }
    else
    {
      PortletPresentationContext ppc = PortletPresentationContext.getPortletPresentationContext( portalRequest );
      if (ppc != null)
      {
        portletInstanceLabel = ppc.getLabel();
        prefs = ppc.getPortletPreferences( portalRequest );
      }
    }

    this.definition = new ClipperDefinition( prefs, portletInstanceLabel, desktopDefinitionLabel );
    ClipperRegistry.instance.putDefinition( portletInstanceLabel, desktopDefinitionLabel, definition );

    sessionState = state;
    if (sessionState != null)
    {
      // The session's URL and cookie bag take precedence over the preference, so cookies set by
      // earlier fetches or logins keep flowing.
      cookieBag = sessionState.cookieBag;
      remoteUrl = sessionState.remoteUrl;
    }
    else
    {
      cookieBag = new HttpCookieBag();
      // First use in this session: the remote URL comes from the preference, and the new state is
      // saved at once so the next request finds it.
      remoteUrl = getRequiredPref( ClipperConstants.REMOTE_URL_PREFERENCE );

      sessionState = new ClipperState();

      debug.out("Reverting clipper state ", portletInstanceLabel );
      sessionState.remoteUrl  = remoteUrl;
      sessionState.cookieBag = cookieBag;

      // Credentials are copied into the state only when it is created; makeConnection still reads
      // the preferences for each connection.
      if ( definition.getAuthenticationType() == ClipperDefinition.AuthenticationType.BASIC_HTTP_AUTH )
      {
        Pair<String, String> userPass = getUserAndPassword( prefs, portletInstanceLabel );
        // missing login preferences have already been logged
        if ( userPass != null )
        {
          sessionState.basicAuthUsername = userPass.first ;
          sessionState.basicAuthPassword = userPass.second ;
        }
      }
      saveState( portalRequest, sessionState );
    }

    // Targeting is decided once per construction and then governs caching, the outgoing method and
    // body forwarding.
    targetted = isRequestTargeted( portletInstanceLabel, portalRequest );
  }

  /**
   * Unlike the session-based constructor, this starts with an empty cookie bag and a fresh state
   * that it never saves, using the caller's URL instead of the preference.
   */
  public Clipper(String instanceLabel, HttpServletRequest portalRequest, HttpServletResponse portalResponse, PortletPreferences prefs, String remoteUrl)
  {
    portletInstanceLabel      = instanceLabel;
    this.portalRequest  = portalRequest;
    this.portalResponse = portalResponse;
    this.prefs            = prefs;
    this.cookieBag        = new HttpCookieBag();
    this.remoteUrl        = remoteUrl;
    this.sessionState      = new ClipperState();

    desktopDefinitionLabel = getDesktopDefinitionLabel( portalRequest );
    this.definition = new ClipperDefinition( prefs, instanceLabel, desktopDefinitionLabel );
    ClipperRegistry.instance.putDefinition( instanceLabel, desktopDefinitionLabel, definition );

    targetted = isRequestTargeted( instanceLabel, portalRequest );
  }

  /**
   * Lookup order: a request attribute keyed by the portlet label (targeted only), then the session
   * result (untargeted only), then a remote fetch. For example, a form POST to this portlet
   * fetches remotely and stores the result in the session; a later page refresh aimed at another
   * portlet is untargeted and reuses it without a remote call.
   */
  public String getAndClipRemoteMarkup()
  {
    // Use a bunch of caching to prevent unnecessary remote calls
    debug.out("clipping markup for portlet ", portletInstanceLabel );

    ProcessUrlResult result = null;
    if ( targetted )
    {
      // Reusing the request-scoped result stops a second render of the same portlet in one portal
      // request from repeating the remote call.
      result =  (ProcessUrlResult)portalRequest.getAttribute( portletInstanceLabel );
    }
    boolean sessionCacheable = isSessionCacheable( portalRequest, targetted );

    // A targeted request never reads the session cache, so interacting with the portlet always
    // reaches the remote site unless this request already fetched.
    if (result == null && !targetted)
    {
      result =  sessionState.remoteResult;
	  if (debug.ON && result != null) debug.out("Pulled remote markup from session cache");
    }

    if (result == null)
    {
      try 
      {
        result = processURL();
        // A portal redirect has already been sent; the cached result is cleared so the next
        // request fetches afresh, and empty markup is returned.
        if (result.isPortalRedirect)
        {
          sessionState.remoteResult = null;
          saveState( portalRequest, sessionState );
          return "";
        }

        if (result.markup != null)
        {
          // Clipping runs before the transform, so WlpTransformer sees only the kept fragment and
          // rewrites its links against result.uri.
          IClipStrategy clipStrategy = definition.getClipStrategy();
          if ( clipStrategy != null )
          {
            result.markup =  clipStrategy.clip( result.markup );
          }
          result.markup = WlpTransformer.transform( result.markup,
                                                    result.uri,
                                                    NAMESPACE,
                                                    portalRequest,
                                                    portalResponse,
                                                    definition );
        }
 
        // Cache remoteResult/markup for duration of the request
        if ( targetted )
        {
          portalRequest.setAttribute( portletInstanceLabel, result );
        }
      }
      catch ( Exception e )
      {
        debug.out( e );
        logger.logClipperException(remoteUrl, e);
        // On any failure the portlet gets formatted error text instead of markup; nothing is
        // cached and no remote headers are added.
        return formatter.couldNotObtainClippedPage( remoteUrl );
      }
    }
    
    // Only a targeted POST is cached; a targeted non-POST clears the cache so an older POST result
    // is not shown later, while untargeted requests leave it untouched.
    if ( sessionCacheable )
    {
      if ( debug.ON )
      {
        debug.out( "Saving result in session cache" );
      }
      sessionState.remoteResult = result;
    }
    else if ( targetted ) 
    {
      sessionState.remoteResult = null;
    }
    // The state is saved on every path that reaches here, including plain cache hits.
    saveState( portalRequest, sessionState );

    // Headers are replayed even for cached results, so a cache hit gives the portal response the
    // same headers as the original fetch.
    Map<String, String> responseHeaders = result.responseHeaders;
    Set<String> headerNames = responseHeaders.keySet();
    for (String name : headerNames)
    {
      String val = responseHeaders.get(name);

      if (debug.ON)
      {
        debug.out("adding header to the portal response: " + name + " = " + val);
      }
      
      portalResponse.addHeader(name, val);
    }
      
    return result.markup;
  }

  /**
   * Starts at remoteUrl and loops up to MAX_REDIRECTS times; only the first hop carries the portal
   * request's method and body. A 3xx response supplies cookies and the next URL; a change of
   * protocol becomes a portal redirect. The final response body is either streamed to the portal
   * response unchanged or decoded into result.markup.
   */
  public ProcessUrlResult processURL() throws Exception
  {
    String uri = remoteUrl;

    debug.out( "\nprocessURL: ", uri );

    ProcessUrlResult result = new ProcessUrlResult();
    result.uri = uri;

    // With no URL configured, the result carries error text rather than throwing.
    if ( uri == null )
    {
      // no remote url is configured
      result.markup = formatter.couldNotObtainClippedPage( null );
      return result;
    }

    int count = 0;
    URLConnection connection = null;
    HttpURLConnection httpConnection = null;
    boolean needToRedirect = true;

    URL url = null;
    try
    {
      url = new URL( uri );
    }
    catch (MalformedURLException e)
    {
      logger.malformedURLException(uri, e);
    }

    while ( count < MAX_REDIRECTS && needToRedirect )
    {

      // count != 0 marks every hop after the first as a redirect, which forces GET and suppresses
      // the forwarded body.
      connection = makeConnection( url, count != 0 );

      count += 1;
      // Reset per hop so the loop stops unless this response turns out to be a 3xx.
      needToRedirect = false;

      // For a non-HTTP scheme the result is returned with null markup and no headers.
      if ( !(connection instanceof HttpURLConnection) )
      {
        debug.out( "Not an HttpURLConnection - connection is of type ", connection.getClass() );
        return result;
      }

      httpConnection = (HttpURLConnection)connection;
      if (debug.isDebugOnDynamic())
      {
        debug.out("dumping response headers");
        Map<String, List<String>> fields = httpConnection.getHeaderFields();
        Set<String> keys = fields.keySet();
        for (String key : keys)
        {
          debug.out("    response header: " + key + " = " + httpConnection.getHeaderField(key));
        }
        debug.out("");
      }

      int code;
      try
      {
        code = httpConnection.getResponseCode();
        debug.out("received response code: " + code);
      }
      catch (IOException e)
      {
        throw e;
      }

      if ( code >= 300 && code < 400 )
      {
        needToRedirect = true;

        // Passing a null result means only Set-Cookie headers of the intermediate response are
        // kept (in the cookie bag); its other headers are dropped.
        transferResponseHeaders(connection, null, url);

        URL oldUrl = url;
        String oldProtocol = oldUrl.getProtocol();
        url = getForwardedURL( httpConnection, url );
        if ( url == null )
        {
          logger.noLocationHeader(oldUrl.toExternalForm());
          result.markup = formatter.couldNotObtainClippedPage(oldUrl.toExternalForm());
          result.uri = oldUrl.toExternalForm();
          return result;

        }
        String newProtocol = url.getProtocol();

        if (! oldProtocol.equals(newProtocol) )
        {
          // send a redirect of the portal request (with the remote url now appended as a parameter)
          WindowURL purl = WindowURL.createWindowURL(portalRequest, portalResponse);

          // Undoes XML attribute escaping in the URL text so the parameter carries the raw URL.
          String unescaped = XmlUtils.xmlDecodeAttribute( url.toString() );
          purl.addParameter(CLIPPER_URL_PARAM, unescaped );
          if (newProtocol.equalsIgnoreCase("https"))
          {
            purl.setScheme("https");
          }
          String newPortalUrl = purl.toString();
          sendPortalRedirect(portalRequest, newPortalUrl);

          if (debug.ON) debug.out("Clipper received a redirect from protocol " + oldProtocol + " to " + newProtocol
                                  + ".  Triggering a redirect of the portal request to " + newPortalUrl);
          result.isPortalRedirect = true;
          return result;
        }

        debug.out("redirecting to url ", url);
      }
    }

    // The final URL becomes the base for relative links in the returned markup.
    uri = url.toExternalForm();
    result.uri = uri;

    // Reaching the cap is logged, and the last response is still read as the page.
    if ( count == MAX_REDIRECTS )
    {
      logger.maxRedirectsExceeded();
    }
    // getErrorStream returns a body only for error responses, so remote error pages are clipped
    // like normal pages; otherwise the normal input stream is used.
    InputStream connectionInputStream = httpConnection.getErrorStream();

    int code = httpConnection.getResponseCode();
    // Codes above 200 are only noted in debug output; the body is processed either way.
    if ( code > 200 )
    {
      debug.out( "Warning: response code is ", code );
    }

    if ( connectionInputStream == null )
    {
      try
      {
        connectionInputStream = connection.getInputStream();
      }
      catch(Exception e)
      {
        logger.logClipperException(uri, e);
        connectionInputStream = httpConnection.getErrorStream();
      }
    }

    String contentEncoding = httpConnection.getHeaderField( "Content-Encoding" );
    if (contentEncoding != null)
    {
      // Content-Encoding lists codings in the order they were applied, so they are unwrapped from
      // last to first. Example: "gzip, zip" wraps ZipInputStream first and GZIPInputStream around
      // it, so the zip coding is undone first. Unknown codings are logged and left in place.
      String[] encodings = contentEncoding.split(",");
      for (int i = encodings.length - 1; i >= 0; i--)
      {
        String encoding = encodings[i].trim();

        debug.out( "decoding from ", encoding );

        if ( encoding.equals("gzip") )
        {
          connectionInputStream = new GZIPInputStream( connectionInputStream );
        }
        else if ( encoding.equals( "zip" ) )
        {
          connectionInputStream = new ZipInputStream( connectionInputStream );
        }
        else
          logger.unsupportedClipperContentEncoding(encoding);
      }
    }

    // This final pass with a real result gathers the forwardable headers, stores cookies, and
    // returns the Content-Type used for the charset below.
    final String remoteContentType = transferResponseHeaders(connection, result, url);

    if ( connectionInputStream != null )
    {
      // Content that WlpTransformer does not handle is copied byte for byte to the portal response
      // output; markup stays null, so getAndClipRemoteMarkup skips clipping and transforming.
      if ( !WlpTransformer.needToTransform(connection) )
      {
        IO.copy( connectionInputStream, portalResponse.getOutputStream() );
      }
      else
      {
        StringBuilder rawPageContentsBuffer = new StringBuilder();
        
        BufferedInputStream bis = null;
        try
        {
          bis = new BufferedInputStream( connectionInputStream );
          byte[] buffer      = new byte[1024];
          String defaultCharset = "UTF-8";
          String charset = defaultCharset;
          if (remoteContentType != null)
          {
            // The charset is everything after the last "charset=". Example: "text/html;
            // charset=ISO-8859-1" gives "ISO-8859-1". index > 0 ignores a value that begins with
            // "charset=".
            int index = remoteContentType.lastIndexOf( "charset=" );
            if (index > 0)
            {
              charset = remoteContentType.substring( index + "charset=".length() );
              debug.out("Setting remote charset to ", charset);
            }
          }
          // decode the whole page at once, so that no character is split between two reads
          ByteArrayOutputStream rawBytes = new ByteArrayOutputStream();
					for (int numBytes = bis.read(buffer); numBytes != -1; numBytes = bis.read(buffer))
          {
            rawBytes.write(buffer, 0, numBytes);
          }
          String str;
          try
          {
            // An unknown charset name is logged and the bytes are decoded as UTF-8 instead.
            str = rawBytes.toString(charset);
          }
          catch( UnsupportedEncodingException e )
          {
            logger.logClipperException(uri, e);
            str = rawBytes.toString(defaultCharset);
          }
          rawPageContentsBuffer.append( str );
        }
        catch( Exception ex )
        {
          logger.logClipperException(uri, ex);
          throw ex;
        }
        finally
        {
          // Closes the buffered stream, and with it the connection stream, on success and on
          // failure.
          Closer.close( bis );
        }
        
		    result.markup = rawPageContentsBuffer.toString();
        
        if ( debug.ON )
        {
          debug.out("Returning an HTML feed of size:" + result.markup.length() +
                   "  for uri: " + uri);
        }
      }
    }

    return result;
  }

  private void sendPortalRedirect(HttpServletRequest portalRequest, String newPortalUrl)
  {
    // A redirect can only be sent through the backing context; in any other phase it is just
    // logged, although processURL still marks the result as a portal redirect.
    PortletBackingContext backing = PortletBackingContext.getPortletBackingContext(portalRequest);
    if (backing != null)
    {
      backing.sendRedirect(newPortalUrl);
      return;
    }

    // we're not in the propper rendering phase, do not send a redirect
    logger.clipperRedirectInWrongPhase();
  }

  /**
   * Determine or derive a location for a forwarding response.
   * 
   * Java will reject a forwarded response if the location header is not a complete and valid URL.
   * However, we still want to support some relative references, so we tease one from the location header.
   * 
   * @param httpConnection
   * @param originalUrl
   * @return The derived URL, or null if one cannot be derived from the location header.
   */
  public static URL getForwardedURL( HttpURLConnection httpConnection, URL originalUrl )
  {
    URL url = null;

    String nextUri = httpConnection.getHeaderField( "Location" );

    if (nextUri == null)
    {
      return null;
    }

    // an invalid char in the redirect url -> if so, cut off
    // everything after it
    if ( nextUri.contains(" ") )
    {
      nextUri = nextUri.substring( 0, nextUri.indexOf(' ') );
    }

    // A host-relative path keeps the original protocol, host and port; getPort is -1 when none was
    // given, which URL treats as the default port.
    if ( nextUri.startsWith( "/" ) )
    {
      // it's a relative URL on the same server
      try
      {
        url = new URL( originalUrl.getProtocol(), originalUrl.getHost(), originalUrl.getPort(), nextUri );
      }
      catch ( MalformedURLException e )
      {
        logger.malformedURLException(nextUri, e);
      }
    }
    else
    {
      try
      {
        url = new URL( nextUri );
      }
      catch ( MalformedURLException e )
      {
        // Fallback for a path-relative location. Example: original path /app/dir/page.html with
        // Location "other.html" resolves to /app/dir/other.html.
        try
        {
          // it may be a relative path into the original url's root dir
          String lastPath = originalUrl.getPath();
          if (lastPath == null)
          {
            lastPath = "/";
          }

          // lastIndexOf keeps everything up to and including the final slash as the directory.
          int index = lastPath.lastIndexOf("/");
          String lastDir = lastPath.substring(0, index+1);
          String nextPath = lastDir + nextUri;

          url = new URL( originalUrl.getProtocol(), originalUrl.getHost(), originalUrl.getPort(), nextPath );
        }
        catch ( MalformedURLException e2 )
        {
          logger.malformedURLException(nextUri, e);
        }
      }
    }

    return url;
  }

  /**
   * Walks the headers by index until both key and value are null. Index 0 on an HTTP connection is
   * the status line (null key, non-null value), so the walk continues past it. Set-Cookie values
   * always go to the cookie bag; other forwardable headers go to result only when it is non-null,
   * keyed by name, so a repeated name keeps its last value.
   */
  private String transferResponseHeaders(URLConnection connection, ProcessUrlResult result, URL url)
  {
    int h = 0;
    String header = connection.getHeaderFieldKey(h);
    String val    = connection.getHeaderField(h);

    String remoteContentType = null;
    while ((header != null) || (val != null))
    {
      // A null key (the status line) cannot match either check below, so it is neither recorded
      // nor forwarded.
      String lhdr = header != null ? header.toLowerCase() : null;

      if( CONTENT_TYPE.equals(lhdr) )
      {
        remoteContentType = val;
      }

      if ( header != null && val != null && !noProxyResponseHeaders.contains(lhdr))
      {

        if (SET_COOKIE.equalsIgnoreCase(header))
        {
          try
          {
            debug.out("storing cookie ", val);
            final HttpCookie cookie = HttpCookie.parse(url, val);
            cookieBag.add( cookie );
          }
          catch( InvalidCookieException e)
          {
            logger.invalidCookie(val);
          }
        }
        else if (result != null)
        {
          if (debug.ON)
          {
            debug.out("adding responseHeader " + header + " = " + val);
          }
          
          result.responseHeaders.put(header, val);
        }
      }
      h++;
      header = connection.getHeaderFieldKey(h);
      val    = connection.getHeaderField(h);
    }
    return remoteContentType;
  }

  /**
   * Builds the outgoing request to mirror the portal request: method, filtered headers, cookies,
   * credentials and, for targeted requests, the body. Connection failures are only logged, so they
   * surface later when the caller reads the response code.
   */
  private URLConnection makeConnection( URL url, boolean isRedirect )
      throws IOException
  {
    debug.out( "\nmakeConnection: url = " + url );

    URLConnection connection = url.openConnection();
    connection.setAllowUserInteraction( false );
    if ((connection instanceof HttpURLConnection))
    {
      HttpURLConnection httpConn = (HttpURLConnection) connection;
      if (!isRedirect && targetted)
      {
        httpConn.setRequestMethod( portalRequest.getMethod() );
      }
      else
      {
          httpConn.setRequestMethod( "GET" );
      }
      // Automatic redirects are off so processURL sees every 3xx itself and can capture its
      // cookies and detect protocol changes.
      httpConn.setInstanceFollowRedirects( false );
    }

    // The tokens of the Connection header name extra hop-by-hop headers to drop below; the plain
    // values keep-alive and close name none and are ignored.
    String connectionHdr = portalRequest.getHeader( "Connection" );
    if (connectionHdr != null)
    {
      connectionHdr = connectionHdr.toLowerCase();
      if (connectionHdr.equals( "keep-alive" ) || connectionHdr.equals( "close" ))
      {
        connectionHdr = null;
      }
    }

    String contentType = portalRequest.getHeader( CONTENT_TYPE );
    boolean multipart = false;
    if (contentType != null && contentType.startsWith( "multipart" ))
    {
      multipart = true;
    }

    String postBody = null;
    // For a non-multipart POST on the first hop, the form body is rebuilt from the parameters that
    // are not in the query string. Example: POST ?_windowLabel=p1 with body q=a b gives parameters
    // _windowLabel and q; _windowLabel is in the query string, so the body becomes "q=a+b". Only
    // the first value of each name is sent.
    if (!isRedirect && "POST".equals( portalRequest.getMethod().toUpperCase() ) && !multipart)
    {
      String queryString = portalRequest.getQueryString();

      QueryString parsedQuery = new QueryString( queryString );

      StringBuilder postQueryLine = new StringBuilder();

			boolean needsAmp = false;

      Enumeration e = portalRequest.getParameterNames();

			while( e.hasMoreElements() )
			{
        String paramName = (String) e.nextElement();

				if( parsedQuery.getParameter( paramName ) == null )
				{
					if( needsAmp )
					{
						postQueryLine.append( "&" );
					}

					String paramValue = portalRequest.getParameter( paramName );

          postQueryLine.append( URLEncoder.encode( paramName, "UTF-8" ) ).append(
                "=" ).append( URLEncoder.encode( paramValue, "UTF-8" ) );

					needsAmp = true;
        }
      }

      postBody = postQueryLine.toString();
    }

    boolean xForwardedFor = false;  

		boolean hasContent = false;
    Enumeration enm = portalRequest.getHeaderNames();
    while (enm.hasMoreElements())
    {
      String hdr = (String) enm.nextElement();
      String lhdr = hdr.toLowerCase();

      if (noProxyRequestHeaders.contains( lhdr ) || (connectionHdr != null && connectionHdr.contains(lhdr)))
      {
        continue;
      }

			if( CONTENT_TYPE.equals( lhdr ) )
			{
				hasContent = true;
			}

      // Untargeted requests never send a length because no body is forwarded; a rebuilt body gets
      // its own length; otherwise the portal request's value is copied below.
      if ("content-length".equals( lhdr ))
      {
        if (!targetted)
        {
          continue;
        }
        else if (postBody != null)
        {
          // URLEncoder output is ASCII, so the character count equals the byte count.
          int contentLength = postBody.length();
          connection.addRequestProperty( "content-length", contentLength + "" );
          continue;
        }
        // otherwise, fall through and use the content-length already set on the request when it came in
      }

      Enumeration vals = portalRequest.getHeaders( hdr );
      while (vals.hasMoreElements())
      {
        String val = (String) vals.nextElement();
        if (val != null)
        {
          connection.addRequestProperty( hdr, val );
          if (debug.isDebugOnDynamic())
          {
            debug.out("set header:  " + hdr + " = " + val);
          }
          // Records whether the client already sent X-Forwarded-For, so the portal client address
          // is only added when none was forwarded.
          xForwardedFor |= "X-Forwarded-For".equalsIgnoreCase(hdr);
        }
      }
    }

    connection.setRequestProperty( "Via", "WLP Clipper" );
    if (!xForwardedFor)
    {
      String addr = portalRequest.getRemoteAddr();
      connection.addRequestProperty("X-Forwarded-For", addr);
      debug.out("set header:  X-Forwarded-For = ", addr);
    }

    String cache_control_name = "Cache-Control";
    String cache_control = portalRequest.getHeader(cache_control_name);
    if ( cache_control != null)
    {
      // A client asking for fresh content also turns off URLConnection caching for the remote
      // call.
      if (cache_control.contains("no-cache") || cache_control.contains("no-store") )
      {
        connection.setUseCaches(false);
      }
    }
    
    // The bag returns the cookies that apply to this URL; each one becomes its own Cookie request
    // header.
    String[] cookieHeaderForms = cookieBag.getCookieRequestHeaderForms( url );

    for (int i = 0; i < cookieHeaderForms.length; i++)
    {
      String cookieHeaderForm = cookieHeaderForms[i];

      debug.out( "adding cookie to connection header: ", cookieHeaderForm );

      connection.addRequestProperty( "Cookie", cookieHeaderForm );
    }

    // The Authorization header is rebuilt from the preferences on each connection; missing
    // credentials make this method return null before connecting.
    if ( definition.getAuthenticationType() == ClipperDefinition.AuthenticationType.BASIC_HTTP_AUTH )
    {
      Pair<String, String> userPass = getUserAndPassword( prefs, portletInstanceLabel );
      if (userPass == null)
      {
        logger.missingClipperLoginPrefs(
          ClipperConstants.GROUP_USERNAME,
          ClipperConstants.PERSONAL_USERNAME,
          portletInstanceLabel );
        return null;
      }

      String basicAuthHeader = calculateBasicAuthHeader( userPass.first, userPass.second );
      connection.setRequestProperty( "Authorization", basicAuthHeader );

      debug.out( "set basic authentication header" );
    }

    try
    {
      connection.setDoInput( true );

      InputStream in = portalRequest.getInputStream();
      // A body is forwarded only on targeted requests that declared a Content-Type. Multipart or
      // readable input is copied raw; otherwise the rebuilt form body is written.
      if ( hasContent && targetted )
      {
        connection.setDoOutput( true );
        if ( multipart || in.available() > 0 )
        {
          IO.copy( in, connection.getOutputStream() );
        }
        else if ( !isRedirect && "POST".equals( portalRequest.getMethod().toUpperCase() ) )
        {
          connection.getOutputStream().write( postBody.getBytes() );
        }
      }

      connection.connect();
    }
    catch (Exception e)
    {
      logger.logClipperException(url.toExternalForm(), e);
    }

    return connection;
  }

  /**
   * Example: user "u" and password "p" give "u:p", which Base64-encodes to "Basic dTpw". getBytes
   * uses the platform default charset.
   */
  static String calculateBasicAuthHeader( String loginName, String loginPassword )
  {
    String both = loginName + ":" + loginPassword;

    BASE64Encoder encoder = new BASE64Encoder();
    String encoded = encoder.encode( both.getBytes() );

    String basicAuthHeader = "Basic " + encoded;
    return basicAuthHeader;
  }
  
  public void checkForLogin()
  {
    // Runs only for FORM_LOGON; any missing preference stops the login quietly after it has been
    // logged.
    if (!ClipperDefinition.AuthenticationType.FORM_LOGON.equals( definition.getAuthenticationType() ))
    {
      return;
    }

    String action = getRequiredPref( ClipperConstants.LOGIN_FORM_URL );
    if ( action == null ) return;
    debug.out( "Clipper portlet logging in to ", action );

    String method = getRequiredPref( ClipperConstants.LOGIN_FORM_METHOD );
    if ( method == null ) return;

    String queryString = buildFormLoginQueryString();
    if (queryString == null) return;

    String urlString;
    URL url;
    // For GET the query goes on the URL; for other methods the URL is only the base for resolving
    // redirects, and doMakeLoginRequest places the query in the body.
    if ("GET".equals( method.toUpperCase()))
    {
      urlString = action + "?" + queryString;
    }
    else
    {
      urlString = action;
    }

    try
    {
      url = new URL(urlString);
    }
    catch (MalformedURLException e)
    {
      logger.malformedURLException(urlString, e);
      return;
    }

    HttpURLConnection httpConnection = doMakeLoginRequest( method, action, queryString );
    // failures have already been logged
    if ( httpConnection == null ) return;

    int code;
    int count;

    try
    {
      code = httpConnection.getResponseCode();
    }
    catch (IOException e)
    {
      logger.logClipperLoginException(action, e);
      return;
    }
    count = 0;
    // Follows redirects with GET until a non-3xx response or the cap; each hop's Set-Cookie
    // headers go into the cookie bag shared with the session state.
    while ( code >= 300 && code < 400 && count < MAX_REDIRECTS )
    {
      debug.out("redirecting to uri ", url.toExternalForm());
      count += 1;
      url = getForwardedURL( httpConnection, url );
      if ( url == null ) 
      {
        logger.noLocationHeader( urlString );
        return;
      }

      // always use GET for a redirect 
      httpConnection = followRedirect( "GET", url );
      if ( httpConnection == null ) return;

      try
      {
        code = httpConnection.getResponseCode();
      }
      catch (IOException e)
      {
        logger.logClipperLoginException(action, e);
        return;
      }
    }
    if (count == MAX_REDIRECTS)
    {
      logger.maxRedirectsExceeded();
    }
  }

  /**
   * Produces "userParam=value&passwordParam=value" followed by any extra parameters. Only the two
   * values are URL-encoded; the parameter names and the extra string are appended as they are.
   * Example: values "a b" and "x&y" give "...=a+b&...=x%26y". Returns null if any required
   * preference is missing.
   */
  public String buildFormLoginQueryString()
  {
    String userParmName = getRequiredPref( ClipperConstants.LOGIN_FORM_USERNAME_PARAM );
    if ( userParmName == null ) return null;

    String passwordParmName = getRequiredPref( ClipperConstants.LOGIN_FORM_PASSWORD_PARAM );
    if ( passwordParmName == null ) return null;

    Pair<String, String> userPass = getUserAndPassword( prefs, portletInstanceLabel );
    if (userPass == null) return null;
    String loginName = userPass.first;
    String loginPassword = userPass.second;

    try 
    {
      loginName = URLEncoder.encode( loginName, "UTF-8" );
    }
    catch (UnsupportedEncodingException e)
    {
      logger.unsupportedEncodingException(loginName);
    }

    try
    {
      loginPassword = URLEncoder.encode( loginPassword, "UTF-8" );
    }
    catch (UnsupportedEncodingException e)
    {
      logger.unsupportedEncodingException(loginPassword);
    }
    
    String additionalParms = prefs.getValue( ClipperConstants.LOGIN_FORM_EXTRA_PARAMS, null );

    StringBuilder builder = new StringBuilder();
    builder.append( userParmName ).append( "=" ).append( loginName );
    builder.append( "&" );
    builder.append( passwordParmName ).append( "=" ).append( loginPassword );
    if (additionalParms != null)
    {
      builder.append( "&" ).append( additionalParms );
    }
    debug.out("built login query string");

    return builder.toString();
  }

  private HttpURLConnection followRedirect( String method, URL url )
  {
    HttpURLConnection httpConnection = null;
    try
    {
      URLConnection connection = url.openConnection();
      if ( !(connection instanceof HttpURLConnection) )
      {
        logger.couldNotObtainHttpURLConnection(url.toExternalForm());
        return null;
      }
      httpConnection = (HttpURLConnection)connection;
      httpConnection.setRequestMethod( method );
      httpConnection.setInstanceFollowRedirects( false );
      httpConnection.connect();
      int responseCode = httpConnection.getResponseCode();
      debug.out( "    using GET; response code is ", responseCode );
      // A status outside 200–399 is logged but the connection is still returned, so the caller
      // decides from the code whether to continue.
      if (responseCode < HttpServletResponse.SC_OK || responseCode >= HttpServletResponse.SC_BAD_REQUEST )
      {
        logger.badLoginStatusCode( responseCode, url.toExternalForm() );
      }
    }
    catch ( Exception e )
    {
      logger.logClipperLoginException(url.toExternalForm(), e);
    }

    if (httpConnection != null)
    {
      // Cookies from every login hop are stored, including responses that only redirect.
      transferResponseHeaders(httpConnection, null, url);
      // write out response
      if ( debug.isDebugOnDynamic() )
      {
        // The body is read only for debug output, which consumes the stream.
        try
        {
          StringBuilder builder = new StringBuilder();
          InputStream is = httpConnection.getInputStream();
          InputStreamReader isr = new InputStreamReader(is);
          BufferedReader br = new BufferedReader(isr);
          String line = br.readLine();
          while (line != null)
          {
            builder.append(line).append("\n");
            line = br.readLine();
          }
          debug.out("    reading login response: " + builder.toString());
        }
        catch ( IOException e )
        {
           debug.out( e );
        }
      }
    }

    return httpConnection;
  }

  private HttpURLConnection doMakeLoginRequest( String method, String action,
          String queryString )
  {
    URL url;
    HttpURLConnection httpConnection;
    // GET sends the query string on the URL; POST sends it as the body followed by CRLF; any other
    // method is logged and yields null.
    if ("GET".equals( method.toUpperCase() ))
    {
      String urlString = action + "?" + queryString;

      try
      {
        url = new URL( urlString );
        URLConnection connection = url.openConnection();
        if (!(connection instanceof HttpURLConnection))
        {
          logger.couldNotObtainHttpURLConnection( urlString );
          return null;
        }

        httpConnection = (HttpURLConnection) connection;
        httpConnection.setRequestMethod( "GET" );
        httpConnection.setInstanceFollowRedirects( false );
        httpConnection.connect();

        int responseCode = httpConnection.getResponseCode();
        debug.out( "    using GET; response code is ", responseCode );

        if (responseCode < HttpServletResponse.SC_OK || responseCode >= HttpServletResponse.SC_BAD_REQUEST )
        {
          logger.badLoginStatusCode(responseCode, urlString);
        }
      }
      catch ( Exception e )
      {
        // Any failure while connecting returns null so checkForLogin stops without reading a
        // response code.
        logger.logClipperLoginException(urlString, e);
        return null;
      }
    }
    else if ("POST".equals( method.toUpperCase() ))
    {
      try
      {
        url = new URL(action);
        URLConnection connection = url.openConnection();
        if ( !(connection instanceof HttpURLConnection) )
        {
          logger.couldNotObtainHttpURLConnection( action );
          return null;
        }

        httpConnection = (HttpURLConnection)connection;
        httpConnection.setDoOutput( true );
        httpConnection.setRequestMethod( "POST" );
        httpConnection.setInstanceFollowRedirects( false );

        // Writing and closing the body completes the request; getResponseCode then reads the
        // reply.
        OutputStreamWriter osw = new OutputStreamWriter(httpConnection.getOutputStream());
        osw.write( queryString );
        osw.write( "\r\n" );
        osw.flush();
        osw.close();

        int responseCode = httpConnection.getResponseCode();
        debug.out( "    using POST; response code is ", responseCode );
        if (responseCode < HttpServletResponse.SC_OK || responseCode >= HttpServletResponse.SC_BAD_REQUEST )
        {
          logger.badLoginStatusCode(responseCode, action);
        }
      }
      catch ( Exception e )
      {
        logger.logClipperLoginException(action, e);
        return null;
      }
    }
    else
    {
      logger.unrecognizedFormMethodPref(ClipperConstants.LOGIN_FORM_METHOD, method);
      return null;
    }

    if (httpConnection != null)
    {
      // Set-Cookie headers of the login response land in the cookie bag so that later page fetches
      // carry the remote session.
      transferResponseHeaders(httpConnection, null, url);

      // write out response
      if ( debug.isDebugOnDynamic() )
      {
        try
        {
          StringBuilder builder = new StringBuilder();
          InputStream is = httpConnection.getInputStream();
          InputStreamReader isr = new InputStreamReader(is);
          BufferedReader br = new BufferedReader(isr);
          String line = br.readLine();
          while (line != null)
          {
            builder.append(line).append("\n");
            line = br.readLine();
          }
          debug.out("    reading login response: " + builder.toString());
        }
        catch (IOException e)
        {
          debug.out(e);
        }
      }
    }
    return httpConnection;
  }

  ////////////////////////////////////////////////////////

  private static boolean isRequestTargeted( String instanceLabel, HttpServletRequest request )
  {
    // Targeted when _windowLabel names this portlet instance, or when _cuid equals the unique id
    // of the current JSP content context.
    if ( instanceLabel != null  && instanceLabel.equals( request.getParameter( "_windowLabel" ) ) )
    {
      return true;
    }

    String controlParam = request.getParameter( "_cuid" );

    JspContentContext jspContentContext = JspContentContext.getJspContentContext( request );

    if ( controlParam != null && jspContentContext != null
        && controlParam.equals( jspContentContext.getUniqueId() ) )
    {
      return true;
    }

    return false;
  }

  /**
   * Figure out if it's safe/worthwhile to cache a remote request across more
   * than one portal GET request. It's safe if it's:
   * <ul>
   * <li>targetted by the current portal request</li>
   * <li>not dependent on request metadata (e.g. cookies) <li>
   * </ul>
   * We assume that a POST request is dependent only on the URL and the clipper 
   * configuration when the request parameters match the POST parameters sent 
   * on the remote request.
   *
   */ 
  private static boolean isSessionCacheable( HttpServletRequest request, boolean isTargetted )
  {
    if ( !isTargetted )
    {
      return false;
    }
    // Only a targeted POST returns true; targeted GETs and all untargeted requests return false.
    return "POST".equals( request.getMethod().toUpperCase() );
  }

  private String getRequiredPref( String prefName )
  {
    // A missing preference is logged as missing and returned as null; every caller returns early
    // on null.
    String pref = prefs.getValue( prefName, null );
    if ( pref == null )
    {
      logger.missingClipperLoginPref(prefName, portletInstanceLabel);
      return null;
    }
    return pref;
  }

  private static Pair<String, String> getUserAndPassword( PortletPreferences prefs, String portletInstanceLabel )
  {
    // Group credentials take precedence: if a group username exists, only the group password is
    // consulted. Otherwise personal username and password are used. A username without its
    // password returns null.
    Pair<String, String> userPass = new Pair<String, String>( null, null );

    String groupLoginName = prefs.getValue( ClipperConstants.GROUP_USERNAME, null );

    if ( groupLoginName  != null )
    {
      userPass.first = groupLoginName;
      String password = prefs.getValue( ClipperConstants.GROUP_PASSWORD, null );
      if (password == null)
      {
        logger.missingClipperLoginPref(
          ClipperConstants.GROUP_PASSWORD,
          portletInstanceLabel );
        return null;
      }
      userPass.second = password;
    }
    else
    {
      String userLoginName = prefs.getValue( ClipperConstants.PERSONAL_USERNAME, null );
      if (userLoginName == null)
      {
      logger.missingClipperLoginPrefs(
          ClipperConstants.GROUP_USERNAME,
          ClipperConstants.PERSONAL_USERNAME,
          portletInstanceLabel );
      return null;
      }
      userPass.first = userLoginName;
    
      String password = prefs.getValue( ClipperConstants.PERSONAL_PASSWORD, null );
      if ( password == null )
      {
        logger.missingClipperLoginPref(
            ClipperConstants.PERSONAL_PASSWORD,
            portletInstanceLabel );
        return null;
      }
      userPass.second = password;
    }

    return userPass;
  }

  /**
   * 
   * @param name the name the key is built for
   * @param request the request from which the desktop and portlet labels are taken
   * @return the key derived from those parameters
   */
  public static String getSessionKey( String name, HttpServletRequest request )
  {
    // Labels come from the request's portlet and desktop contexts; either may be null when no
    // context is set.
    String desktopLabel = getDesktopDefinitionLabel( request );
    String portletLabel = getPortletLabel( request );
    
    return getSessionKey( name, desktopLabel,  portletLabel );
  }

  /**
   * 
   * @param name must be not be null
   * @param desktopLabel must be nonnull
   * @param portletLabel must be nonnull
   * @return the key derived from the parameters
   */
  public static String getSessionKey( String name, String desktopLabel, String portletLabel )
  {
    // Example: "clipperState", "d1", "p1" give "clipperState:::d1:::p1". A null label is
    // concatenated as the text "null".
    return name + ":::" + desktopLabel + ":::" + portletLabel;
  }

  
  private static String getPortletLabel( HttpServletRequest request )
  {
    String portletLabel = null;
    
    // The backing context is tried before the presentation context, the same order the constructor
    // uses, so the key matches the label the constructor saw.
    PortletBackingContext pbc = PortletBackingContext.getPortletBackingContext( request );
    if (pbc != null)
    {
      portletLabel = pbc.getLabel();
    }
    else
    {
      PortletPresentationContext ppc = PortletPresentationContext.getPortletPresentationContext( request );
      if (ppc != null)
      {
        portletLabel = ppc.getLabel();
      }
    }
    
    return portletLabel;
  }

  
  private static String getDesktopDefinitionLabel( HttpServletRequest request )
  {
    String desktopLabel = null;
    
    // Backing context first, then presentation context; with neither, null is returned and becomes
    // part of the session key.
    DesktopBackingContext dbc = DesktopBackingContext.getDesktopBackingContext( request );
    if ( dbc != null )
    {
      desktopLabel = dbc.getDefinitionLabel();
    }
    else
    {
      DesktopPresentationContext dpc = DesktopPresentationContext.getDesktopPresentationContext( request );

      // No context means the request is not from a portlet/desktop which uses or 
      // extends controls, or that no portlet phase has yet occurred.
      if (dpc != null)
      {
        desktopLabel = dpc.getDefinitionLabel();
      }
    }

    return desktopLabel;
  }
  
}
