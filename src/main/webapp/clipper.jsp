<%@ page import="com.bea.netuix.clipper.Clipper" %><%= Clipper.getClipperFromSession(request, response).getAndClipRemoteMarkup() %>
