/*
 * Runs each transformer that TransformerMap returns over a snippet and flattens the MarkupFragment
 * list into "type:text" strings, so a whole rewrite sequence is compared in one assertion. The
 * expectations show URLs resolved against SOURCE's directory and script URL arguments wrapped by
 * the "fix(" prefix passed to Transform. HTML output is framed by a leading type-7 fragment and a
 * trailing type-2 fragment.
 */
package com.bea.netuix.transformer.transformers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.netuix.transformer.openfoundation.util.XPArrayList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class TransformTest {
    private static final String SOURCE = "http://www.example.com/dir/index.htm?q=1#f";

    /** Each fragment as "kind:text"; kinds 2 (PT XML tag) and 7 (fix function) have no text. */
    private static List<String> transform(ITransformer transformer, String markup) {
        // The "fix(" argument reappears in the output as its own fragment before each script URL
        // argument, followed by a ")" fragment.
        XPArrayList chunks = transformer.Transform(markup, SOURCE, "7", "fix(");
        List<String> result = new ArrayList<>();
        for (int i = 0; i < chunks.GetSize(); i++) {
            MarkupFragment fragment = (MarkupFragment) chunks.GetElement(i);
            Object text = fragment.GetFragment();
            // Fragments whose GetFragment is not a String, such as types 2 and 7, appear with
            // empty text.
            result.add(fragment.GetType() + ":" + (text instanceof String ? text : ""));
        }
        return result;
    }

    @Test
    void htmlLinksImagesGetFormsAndScriptUrls() {
        ITransformer html = TransformerMap.GetTransformer("text/html");
        // The MIME type and the TRANSFORM_HTML constant map to the same transformer instance.
        assertSame(html, TransformerMap.GetTransformer(TransformerMap.TRANSFORM_HTML));
        assertEquals(1, html.GetType());
        assertTrue(TurboParser.m_parser.IsValid());

        String markup = "<a href=\"page2.htm\">x</a><img src='../img/a.gif'>"
                + "<form action=\"/search\" method=\"get\"><input name=q></form>"
                + "<a href=\"javascript:window.open('pop.htm')\">p</a>";
        // Type 6 holds a resolved http URL from href or action, and type 22 one from img src;
        // "../img/a.gif" from /dir/ gives /img/a.gif. After the method attribute of a GET form,
        // its action is emitted again behind FORM_GET_PRESENCE_TOKEN.
        assertEquals(Arrays.asList(
                "7:",
                "1:<a href=\"",
                "6:http://www.example.com/dir/page2.htm",
                "1:\">x</a><img src='",
                "22:http://www.example.com/img/a.gif",
                "1:'><form action=\"",
                "6:http://www.example.com/search",
                "1:\" method=\"",
                "1:get\"",
                "1:" + TurboParser.FORM_GET_PRESENCE_TOKEN + "http://www.example.com/search",
                "1:><input name=q></form><a href=\"",
                "1:javascript:window.open(",
                "1:fix(",
                "1:'pop.htm'",
                "1:)",
                "1:)\">p</a>",
                "2:"),
                transform(html, markup));
    }

    @Test
    void scriptStyleAndTextTransformers() {
        ITransformer js = TransformerMap.GetTransformer("application/x-javascript");
        assertSame(js, TransformerMap.GetTransformer(TransformerMap.TRANSFORM_JS));
        assertEquals(4, js.GetType());
        // Each quoted string given to window.location= or window.open( becomes fix(, the string
        // with its quotes, then ). The second open argument 'w' is left as it is.
        assertEquals(Arrays.asList(
                "1:window.location=", "1:fix(", "1:'next.htm'", "1:)",
                "1:; window.open(", "1:fix(", "1:\"b.htm\"", "1:)", "1:,'w');"),
                transform(js, "window.location='next.htm'; window.open(\"b.htm\",'w');"));

        ITransformer css = TransformerMap.GetTransformer("text/css");
        assertEquals(6, css.GetType());
        // url() in any letter case and @import strings are resolved: "../css/x.css" from /dir/
        // gives /css/x.css, and "/i/y.png" is host-relative.
        assertEquals(Arrays.asList(
                "1:body{background:url(", "6:http://www.example.com/dir/bg.png",
                "1:)} @import '", "6:http://www.example.com/css/x.css",
                "1:'; .a{background:URL(\"", "6:http://www.example.com/i/y.png", "1:\")}"),
                transform(css, "body{background:url(bg.png)} @import '../css/x.css'; .a{background:URL(\"/i/y.png\")}"));

        ITransformer text = TransformerMap.GetTransformer("text/plain");
        assertSame(text, TransformerMap.GetTransformer(TransformerMap.TRANSFORM_TEXT));
        assertEquals(5, text.GetType());
        // Plain text passes through as one fragment, markup-like text included.
        assertEquals(Arrays.asList("1:see <a href=x.htm>"), transform(text, "see <a href=x.htm>"));

        // A content type with no transformer gives null.
        assertNull(TransformerMap.GetTransformer("image/png"));
    }

    @Test
    void urlFormsResolveAsInABrowser() {
        String markup = "<a href=\"?p=2\">"
                + "<a href=\"//cdn.example.org/lib.js\">"
                + "<a href=\"../../up.htm\">"
                + "<a href=./same/./x.htm>"
                + "<a href=\"https://secure.example.com/\">"
                + "<a href=\"#top\">"
                + "<a href=\"mailto:me@example.com\">"
                + "<base href=\"http://other.example.net/b/\"><a href=\"c.htm\">";
        List<String> urls = new ArrayList<>();
        // Only URL fragments are kept; literal "1:" markup is dropped.
        for (String fragment : transform(TurboParser.m_parser, markup)) {
            if (!fragment.startsWith("1:")) {
                urls.add(fragment);
            }
        }
        // Against .../dir/index.htm?q=1#f, "?p=2" keeps the path and replaces the query, and "//"
        // takes the source's scheme. The "../../" stops at the root, "./" segments drop, and https
        // gets type 8. "#top" and mailto yield no URL fragment, and the base href is emitted
        // itself and then resolves c.htm.
        assertEquals(Arrays.asList(
                "6:http://www.example.com/dir/index.htm?p=2",
                "6:http://cdn.example.org/lib.js",
                "6:http://www.example.com/up.htm",
                "6:http://www.example.com/dir/same/x.htm",
                "8:https://secure.example.com/",
                "6:http://other.example.net/b/",
                "6:http://other.example.net/b/c.htm"),
                urls);
    }

    @Test
    void aMetaRefreshToAnAnchorIsKeptOnce() {
        // A refresh to a same-page anchor is expected back unchanged, with "url=#top" appearing
        // once.
        assertEquals("<meta http-equiv=\"refresh\" content=\"5; url=#top\">",
                String.join("", transform(TurboParser.m_parser,
                        "<meta http-equiv=\"refresh\" content=\"5; url=#top\">")).replace("1:", ""));
    }
}
