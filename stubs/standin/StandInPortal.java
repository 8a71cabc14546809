// The stand-in portal: plays the part of the portal that hosts the clipper portlet. It runs the
// project's web application (src/main/webapp) in embedded Tomcat and serves one desktop page,
// /desktop, holding one clipper portlet whose preferences are read from a properties file.
// Start: java standin.StandInPortal <port> <preferences file>
package standin;

import com.bea.netuix.clipper.ClipperBacking;
import com.bea.netuix.servlets.controls.application.DesktopPresentationContext;
import com.bea.netuix.servlets.controls.application.backing.DesktopBackingContext;
import com.bea.netuix.servlets.controls.content.JspContentContext;
import com.bea.netuix.servlets.controls.portlet.PortletPresentationContext;
import com.bea.netuix.servlets.controls.portlet.backing.PortletBackingContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.portlet.PortletPreferences;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

public class StandInPortal extends HttpServlet {
  public static final String DESKTOP_LABEL = "clipperDesktop";
  public static final String PORTLET_LABEL = "clipperPortlet";

  private final File prefsFile;

  StandInPortal(File prefsFile) {
    this.prefsFile = prefsFile;
  }

  public static void main(String[] args) throws Exception {
    start(Integer.parseInt(args[0]), new File(args[1])).getServer().await();
  }

  public static Tomcat start(int port, File prefsFile) throws Exception {
    Tomcat tomcat = new Tomcat();
    tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
    tomcat.setPort(port);
    tomcat.getConnector().setProperty("address", "127.0.0.1");
    Context context = tomcat.addWebapp("/portal", new File("src/main/webapp").getAbsolutePath());
    context.setParentClassLoader(StandInPortal.class.getClassLoader());
    ((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
    Tomcat.addServlet(context, "desktop", new StandInPortal(prefsFile));
    context.addServletMappingDecoded("/desktop", "desktop");
    tomcat.start();
    System.out.println("portal page: http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/portal/desktop");
    return tomcat;
  }

  @Override
  protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
    PortletPreferences prefs = new FilePreferences(prefsFile);
    PortletBackingContext portletContext = new PortletBackingContext(PORTLET_LABEL, prefs);
    request.setAttribute(DesktopBackingContext.class.getName(), new DesktopBackingContext(DESKTOP_LABEL));
    request.setAttribute(PortletBackingContext.class.getName(), portletContext);
    request.setAttribute(JspContentContext.class.getName(), new JspContentContext(PORTLET_LABEL + "_content"));

    final boolean[] written = {false};
    HttpServletResponse portalResponse = new HttpServletResponseWrapper(response) {
      @Override
      public ServletOutputStream getOutputStream() throws IOException {
        written[0] = true;
        return super.getOutputStream();
      }
    };
    ClipperBacking backing = new ClipperBacking();
    backing.init(request, portalResponse);
    backing.handlePostbackData(request, portalResponse);
    if (portletContext.getRedirectUrl() != null) {
      response.sendRedirect(portletContext.getRedirectUrl());
      return;
    }
    if (written[0]) {
      return;
    }

    request.removeAttribute(DesktopBackingContext.class.getName());
    request.removeAttribute(PortletBackingContext.class.getName());
    request.setAttribute(DesktopPresentationContext.class.getName(), new DesktopPresentationContext(DESKTOP_LABEL));
    request.setAttribute(PortletPresentationContext.class.getName(), new PortletPresentationContext(PORTLET_LABEL, prefs));
    response.setContentType("text/html; charset=UTF-8");
    response.getWriter().write("<html><head><title>Portal</title></head><body><div class=\"portlet\">");
    try {
      request.getRequestDispatcher("/clipper.jsp").include(request, response);
    } catch (javax.servlet.ServletException e) {
      throw new IOException(e);
    }
    response.getWriter().write("</div></body></html>");
  }

  // The portlet's preferences, read from a properties file on each request; the values of a
  // multi-valued preference are separated by \n in the file.
  static class FilePreferences implements PortletPreferences {
    private final Properties props = new Properties();

    FilePreferences(File file) throws IOException {
      try (InputStream in = new FileInputStream(file)) {
        props.load(in);
      }
    }

    /**
     * For a multi-valued preference this returns the whole stored text, with its \n separators,
     * where the Portlet API's getValue returns only the first value.
     */
    public String getValue(String key, String def) {
      return props.getProperty(key, def);
    }

    public String[] getValues(String key, String[] def) {
      String value = props.getProperty(key);
      return value == null ? def : value.split("\n");
    }

    public boolean isReadOnly(String key) {
      return true;
    }

    public Enumeration<String> getNames() {
      return Collections.enumeration(props.stringPropertyNames());
    }

    /**
     * The caller can change this map, unlike the immutable map that the Portlet API's getMap
     * returns.
     */
    public Map<String, String[]> getMap() {
      Map<String, String[]> map = new HashMap<String, String[]>();
      for (String name : props.stringPropertyNames()) {
        map.put(name, getValues(name, null));
      }
      return map;
    }

    /**
     * Every write here throws UnsupportedOperationException. In the Portlet API, setValue,
     * setValues and reset report a preference that cannot be changed with ReadOnlyException, and
     * store saves the changes.
     */
    public void setValue(String key, String value) {
      throw new UnsupportedOperationException("read-only preferences");
    }

    public void setValues(String key, String[] values) {
      throw new UnsupportedOperationException("read-only preferences");
    }

    public void reset(String key) {
      throw new UnsupportedOperationException("read-only preferences");
    }

    public void store() {
      throw new UnsupportedOperationException("read-only preferences");
    }
  }
}
