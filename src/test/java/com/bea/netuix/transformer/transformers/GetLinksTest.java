/*
 * Checks that link extraction from a raw byte page honours the page's own meta charset, reports
 * the ROBOTS meta content, and returns absolute http links in document order, resolved against the
 * page URL.
 */
package com.bea.netuix.transformer.transformers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class GetLinksTest {
    @Test
    void httpLinksAndRobotsOfLatin1Page() {
        // The e-acute is one ISO-8859-1 byte, which reads as U+FFFD if the meta charset is missed.
        byte[] html = ("<html><head>"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">"
                + "<meta name=\"ROBOTS\" content=\"NOINDEX, FOLLOW\"></head><body>"
                + "<a href=\"caf\u00e9.htm\">a</a> <a href='/b/c.htm'>b</a> <img src=\"i.gif\">"
                + "<a href=\"mailto:me@example.com\">m</a> <a href=\"http://other.example.net/\">o</a>"
                + "</body></html>").getBytes(StandardCharsets.ISO_8859_1);

        HtmlFilterLinks links = TurboParser.GetLinks(html, "http://www.example.com/dir/p.htm", null);

        assertEquals("NOINDEX, FOLLOW", links.GetRobotsValue());
        assertEquals(Arrays.asList(
                "http://www.example.com/dir/caf\u00e9.htm",
                "http://www.example.com/b/c.htm",
                "http://other.example.net/"),
                Arrays.asList(links.GetLinks().ToArray()));
    }
}
