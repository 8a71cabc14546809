/*
 * Checks the property dictionary built from a page: title, meta description, numbered heading and
 * bold entries, an Author taken from a comment, and a Summary, each with character references
 * decoded. The second test checks that a URL fragment narrows the result to the named anchor's
 * section.
 */
package com.bea.netuix.transformer.transformers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bea.netuix.transformer.openfoundation.util.IXPDictionary;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class GetPropValuesTest {
    // UTF-8 with no meta charset, so decoding falls back to UTF-8.
    private static final byte[] HTML = ("<html><head><title>Caf&eacute; &amp; Bar</title>"
            + "<meta name=\"description\" content=\"Fresh &#233;clairs\"></head><body>"
            + "<h1>Welcome &lt;home&gt;</h1><h2>Menu</h2><h2>Hours \u00e0 la carte</h2><b>Bold&#x41;</b>"
            + "<p>This is the longest paragraph of the page, with the most words in it.</p>"
            + "<!-- Author: Jane &amp; Joe --><a name=\"sec\">Anchor text</a><h3>Below</h3> more"
            + "</body></html>").getBytes(StandardCharsets.UTF_8);

    @Test
    void titleHeadingsMetaAndSummaryDecoded() {
        IXPDictionary props = TurboParser.GetPropValues(HTML, "http://www.example.com/p.htm", null);

        assertEquals("Caf\u00e9 & Bar", props.GetElement("Title"));
        assertEquals("Fresh \u00e9clairs", props.GetElement("description"));
        // Headings and bold text are keyed by tag and a 1-based count per tag, so the two h2
        // elements give <H2>(1) and <H2>(2).
        assertEquals("Welcome <home>", props.GetElement("<H1>(1)"));
        assertEquals("Menu", props.GetElement("<H2>(1)"));
        assertEquals("Hours \u00e0 la carte", props.GetElement("<H2>(2)"));
        assertEquals("BoldA", props.GetElement("<B>(1)"));
        // The value comes from the "Author:" comment, with its &amp; decoded.
        assertEquals("Jane & Joe", props.GetElement("Author"));
        assertEquals("This is the longest paragraph of the page, with the most words in it.",
                props.GetElement("Summary"));
        // With no fragment in the URL there is no anchor section.
        assertNull(props.GetElement("Anchor Section"));
    }

    @Test
    void fragmentKeepsOnlyTheMatchingAnchorSection() {
        // The fragment #SEC matches the anchor named "sec", so the match ignores case.
        IXPDictionary props = TurboParser.GetPropValues(HTML, "http://www.example.com/p.htm#SEC", "UTF-8");

        // heading text goes to the heading, not to the anchor section
        assertEquals("Anchor text more", props.GetElement("Anchor Section"));
        assertEquals("Below", props.GetElement("<H3>(1)"));
        // The title and the h1 come before the anchor, so they are absent, while the h3 after it
        // is kept.
        assertNull(props.GetElement("Title"));
        assertNull(props.GetElement("<H1>(1)"));
    }
}
