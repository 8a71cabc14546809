package com.bea.netuix.transformer;

import com.bea.netuix.clipper.Clipper;
import com.bea.netuix.clipper.ClipperDefinition;
import com.bea.netuix.clipper.ClipperResourceProxyServlet;
import com.bea.netuix.clipper.IClipperUrlFilter;
import com.bea.netuix.transformer.openfoundation.util.XPArrayList;
import com.bea.netuix.transformer.openfoundation.util.XPConvert;
import com.bea.netuix.transformer.transformers.ITransformer;
import com.bea.netuix.transformer.transformers.MarkupFragment;
import com.bea.netuix.transformer.transformers.PT_MARKUP_FRAGMENT_TYPES;
import com.bea.netuix.transformer.transformers.TransformerMap;
import com.bea.netuix.transformer.transformers.TurboParser;
import com.bea.netuix.xml.util.XmlUtils;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.GenericURL;
import com.bea.portlet.WindowURL;

import java.net.URLConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A class for transforming HTML URLs into urls that conform to the WLP url
 * spec.
 */
public class WlpTransformer {
    private static Debug traceTokensDebug = Debug.getInstance("traceTokens." + WlpTransformer.class.getName());

    /**
     * Determine if we want to transform this type of content.
     *
     * @param conn the url connection
     * @return true if the content should be transformed
     */
    public static boolean needToTransform(URLConnection conn) {
        // strip any parameters (e.g. charset) from the content type
        String mimeType = conn.getContentType();
        if (mimeType != null) {
            // Only a ';' after the first character splits, e.g. "text/html; charset=UTF-8" becomes
            // "text/html". A null content type is passed on as null.
            int mimeEnd = mimeType.indexOf(';');
            if (mimeEnd > 0) {
                mimeType = mimeType.substring(0, mimeEnd);
            }
        }

        // Content is transformed only when a transformer is registered for the bare MIME type.
        ITransformer transformer = TransformerMap.GetTransformer(mimeType);
        return (transformer != null);
    }

    /**
     * Perform the tranformation to WLP URLs, returning the transformed page
     * contents.
     * 
     * @param rawPageContents the original content
     * @param requestedURL the URL of the original content
     * @param namespace the namespace of the portlet making the request
     * @return the transformed page contents
     */
    public static String transform(String rawPageContents, String requestedURL, String namespace,
            HttpServletRequest request, HttpServletResponse response, ClipperDefinition clipperDef) {
        // Asserts run only when enabled. Without them, a null clipperDef fails later, at the first
        // fragment that needs it.
        assert(clipperDef != null);

        // The whole raw page is written only while dynamic debugging is on, since it may be large.
        if (traceTokensDebug.isDebugOnDynamic()) {
            traceTokensDebug.out("-----------------------------------------------------------------------------------------");
            traceTokensDebug.out("                  Transforming raw content:");
            traceTokensDebug.out("-----------------------------------------------------------------------------------------");
            traceTokensDebug.out(rawPageContents);
            traceTokensDebug.out("-----------------------------------------------------------------------------------------");
            traceTokensDebug.out("-----------------------------------------------------------------------------------------");
            traceTokensDebug.out("-----------------------------------------------------------------------------------------");
        }
        XPArrayList fragmentList = TurboParser.m_parser.Transform(rawPageContents, requestedURL, namespace, namespace);
        StringBuilder finalPageContentsBuffer = new StringBuilder();
        Object[] fragmentArray = fragmentList.ToArray();
        String nextMarkup;
        // Carries over to the next appended fragment. Skipped fragments do not reset it, so the
        // next fragment that is appended loses its first character.
        boolean adjustForForm = false;
        for (int i = 0; i < fragmentArray.length; ++i) {
            MarkupFragment curFragment = (MarkupFragment) fragmentArray[i];
            int iType = curFragment.GetType();

            Object objFragment = curFragment.GetFragment();
            String fragmentString = XPConvert.ToString(objFragment);

            // Get rid of the XML fragments in the stream so they won't show up in the
            // clipped content.
            if (fragmentString == null || fragmentString.startsWith("com.bea.netuix.transformer.transformers.PTXMLTag")) {
                continue;
            }

            if (traceTokensDebug.ON) {
                traceTokensDebug.out(iType + " : " + fragmentString);
            }

            nextMarkup = fragmentString;
            if ((PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_GATEWAY_URL == iType) || (PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_SECURE_GATEWAY_URL == iType)) {
                // link and form actions; SECURE_GATEWAY_URL requires a secure url
                boolean secure = (PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_SECURE_GATEWAY_URL == iType);
                nextMarkup = rewriteClickableUrl(request, response, fragmentString, clipperDef, secure);
                // The output comes from the buffer. Updating the list keeps it in step with what
                // was written.
                fragmentList.SetElement(i, new MarkupFragment(nextMarkup));
            } else if (PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_RESOURCE_URL == iType) {
                // resource urls
                nextMarkup = rewriteResourceUrl(request, response, fragmentString, clipperDef);
                fragmentList.SetElement(i, new MarkupFragment(nextMarkup));
            } else if ((PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_FINISHED == iType) && fragmentString.startsWith(TurboParser.FORM_GET_PRESENCE_TOKEN)) {
                // Strips the marker prefix. The value is decoded, then re-escaped, so entities
                // already in the markup are not escaped twice.
                nextMarkup = fragmentString.substring(TurboParser.FORM_GET_PRESENCE_TOKEN.length());
                nextMarkup = escapeAttribute(XmlUtils.xmlDecodeAttribute(nextMarkup));
                String label = clipperDef.getPortletInstanceLabel();
                // The leading '>' closes the form tag. The hidden fields carry the target URL,
                // "_nfpb"=true and the portlet window label.
                nextMarkup = ("><input type=\"hidden\" name=\"clipperUrl\" value=\"" + nextMarkup + "\"/>")
                        + ("<input type=\"hidden\" name=\"" + "_nfpb" + "\" value=\"true\" />")
                        + ("<input type=\"hidden\" name=\"" + "_windowLabel" + "\" value=\"" + label + "\"/>");
                fragmentList.SetElement(i, new MarkupFragment(nextMarkup));
                adjustForForm = true;
            } else if (adjustForForm) {
                // we just wrote a form substitution with a hidden form element, but did not get rid of the old trailing '>'
                // that completed the form element tag. Get rid of it.
                nextMarkup = nextMarkup.substring(1);
                adjustForForm = false;
            }
            finalPageContentsBuffer.append(nextMarkup);
        }

        return finalPageContentsBuffer.toString();
    }

    /**
     * A null value yields "". Five characters are escaped, e.g. a"b becomes a&quot;b.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String rewriteResourceUrl(HttpServletRequest request, HttpServletResponse response, String targetUrl,
            ClipperDefinition clipperDef) {
        IClipperUrlFilter filter = clipperDef.getUrlFilter();
        // A disallowed URL is replaced by an empty string, which removes it from the markup.
        if (!filter.allowUrl(targetUrl)) {
            return "";
        }
        // The URL is allowed but not rewritten, so it is kept exactly as it appeared.
        if (!filter.rewriteResourceUrl(targetUrl)) {
            return targetUrl;
        }
        GenericURL gurl = GenericURL.createGenericURL(request, response);
        // With context path "/portal" this gives "/portal/clipperResource".
        gurl.setPath(request.getContextPath() + "/" + ClipperResourceProxyServlet.SERVLET_URL_PATTERN);
        // Decoded so the parameter holds the plain URL, e.g. "&amp;" becomes "&".
        String unescaped = XmlUtils.xmlDecodeAttribute(targetUrl);
        gurl.addParameter(Clipper.CLIPPER_URL_PARAM, unescaped);
        gurl.addParameter("_windowLabel", clipperDef.getPortletInstanceLabel());
        // The desktop label is added only when one is defined.
        if (clipperDef.getDesktopDefinitionLabel() != null) {
            gurl.addParameter("_desktopLabel", clipperDef.getDesktopDefinitionLabel());
        }
        return gurl.toString();
    }

    private static String rewriteClickableUrl(HttpServletRequest request, HttpServletResponse response,
            String targetUrl, ClipperDefinition clipperDef, boolean secure) {
        IClipperUrlFilter filter = clipperDef.getUrlFilter();
        if (!filter.allowUrl(targetUrl)) {
            return "";
        }
        if (!filter.rewriteClickableUrl(targetUrl)) {
            return targetUrl;
        }
        WindowURL purl = WindowURL.createWindowURL(request, response);
        String unescaped = XmlUtils.xmlDecodeAttribute(targetUrl);
        purl.addParameter(Clipper.CLIPPER_URL_PARAM, unescaped);
        if (secure) {
            // For secure actions only the scheme is changed; the parameters stay the same.
            purl.setScheme("https");
        }
        return purl.toString();
    }
}
