// Stand-in for the portal framework's user-facing message catalog: texts shown in place of content.
package com.bea.netuix.logging;

public interface INetUIxExceptionTextFormatter {
  /** The markup the clipper portlet shows when it could not get the page at url (which may be null). */
  String couldNotObtainClippedPage(String url);
}
