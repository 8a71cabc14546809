/*
 * Backs the clipper portlet's JSP. On init it makes sure a Clipper exists in the session. On a
 * postback aimed at this portlet it builds the remote URL from the clipper URL parameter plus the
 * other query parameters, then stores that URL in the session state. It then has the session's
 * Clipper fetch and clip the remote markup. The state goes through the session in order: read,
 * change, saveState, then getClipperFromSession reads it back before the fetch.
 */
package com.bea.netuix.clipper;

import com.bea.netuix.servlets.controls.content.backing.AbstractJspBacking;
import com.bea.netuix.servlets.controls.portlet.backing.PortletBackingContext;
import com.bea.netuix.util.FrameworkUrlConstants;
import com.bea.p13n.util.debug.Debug;
import com.bea.wsrp.util.QueryString;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClipperBacking extends AbstractJspBacking {
  private static Debug debug = Debug.getInstance(ClipperBacking.class);
  @Override
  public void init(HttpServletRequest request, HttpServletResponse response) {
    // A Clipper is created and checkForLogin is run only when the session has none yet.
    Clipper clipper = Clipper.getClipperFromSession(request, response);
    if (clipper == null) {
      // create a new one
      clipper = new Clipper(request, response, null);
      clipper.checkForLogin();
    }
  }

  /**
   * Returns true only for requests aimed at this portlet. Any other request is left untouched and
   * returns false.
   */
  @Override
  public boolean handlePostbackData(HttpServletRequest request, HttpServletResponse response) {
    // is it my targetted request?
    if (isRequestTargeted(request)) {
      String remoteUrl = request.getParameter(Clipper.CLIPPER_URL_PARAM);
      if (remoteUrl != null) {
        // add the rest of the GET parameters to the remote URL.
        StringBuilder remoteUrlBuilder = null;
        String queryString = request.getQueryString();
        QueryString qs = new QueryString(queryString);
        boolean needAmpersand = true;
        for (Iterator<QueryString.Parameter> itor = qs.iterator(); itor.hasNext();) {
          QueryString.Parameter parameter = itor.next();
          String name = parameter.getName();
          
          // We want to ignore all reserved params as well as the clipperUrl parameter itself.
          if (!FrameworkUrlConstants.isParameterReserved(name) && !Clipper.CLIPPER_URL_PARAM.equals(name)) {
            if (remoteUrlBuilder == null) {
              // we need that string, so let's set up our builder
              remoteUrlBuilder = new StringBuilder(remoteUrl);

              // if there's no ?, no need for an & to separate parameters
              if (!remoteUrl.contains("?")) {
                remoteUrlBuilder.append('?');
                // The first pair after a newly added '?' needs no separator. needAmpersand turns
                // back on after that pair.
                needAmpersand = false;
              }
            }
            String value = parameter.getValue();
            if (needAmpersand) {
              remoteUrlBuilder.append('&');
            } else {
              needAmpersand = true;
            }
            String pair = name + '=' + value;
            remoteUrlBuilder.append(pair);
          }
        }

        if (remoteUrlBuilder != null) {
          remoteUrl = remoteUrlBuilder.toString();
        }
      }

      ClipperState state = Clipper.getStateFromSession(request);

      // When the request carries no clipper URL, the URL already stored in the state is kept.
      if (remoteUrl != null) {
        if (debug.ON) {
          PortletBackingContext portletBackingContext = PortletBackingContext.getPortletBackingContext(request);
          debug.out("saving remoteUrl in session for portlet: " + portletBackingContext.getLabel() + " - " + remoteUrl);
        }
        state.remoteUrl = remoteUrl;
      }

      // The state must be saved before the Clipper is fetched from the session, so that the fetch
      // below uses the new remote URL.
      Clipper.saveState(request, state);

      Clipper clipper = Clipper.getClipperFromSession(request, response);
      clipper.getAndClipRemoteMarkup();

      return true;
    }

    return false;
  }

}
