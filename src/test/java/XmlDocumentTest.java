/*
 * Parses strings through a StringReader and inspects the root element. The tests check that
 * whitespace stays as children, that markup outside the content is skipped while entities decode,
 * and that truncated or unbalanced input raises IOException.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class XmlDocumentTest {
    private static XmlElement parse(String xml) throws IOException {
        XmlDocument document = new XmlDocument();
        document.parse(new XmlParser(new StringReader(xml)));
        return (XmlElement) document.getRoot();
    }

    @Test
    public void whitespaceStaysAChildSoElementsSitAtOddIndexes() throws IOException {
        XmlElement dict = parse("<dict>\n  <key>DNS</key>\n  <string/>\n</dict>");
        // The children are "\n  ", key, "\n  ", string and "\n", so text and elements alternate.
        // The empty <string/> has no text, so its getText gives null.
        assertEquals(5, dict.getChildCount());
        assertEquals("\n  ", dict.getChild(0));
        assertEquals(4, dict.getType(1));
        assertEquals(4, dict.getType(3));
        assertTrue(dict.getType(2) != 4);
        assertEquals("DNS", ((XmlElement) dict.getChild(1)).getText());
        assertNull(((XmlElement) dict.getChild(3)).getText());
    }

    @Test
    public void declarationCommentsDoctypeAndAttributesAreSkippedAndEntitiesDecoded() throws IOException {
        XmlElement root = parse("<?xml version=\"1.0\"?>\n<!DOCTYPE plist PUBLIC \"-//x//EN\" \"x.dtd\">\n"
                + "<!-- a > b --><plist version='1>0'>a &amp; &lt;b&gt; <!-- c -->&quot;&apos;</plist>\n");
        assertEquals("plist", root.getName());
        // The comment inside plist does not split the text: both parts merge into one child.
        assertEquals(1, root.getChildCount());
        assertEquals("a & <b> \"'", root.getText());
    }

    @Test
    public void truncatedInputThrows() {
        // Each input fails a different way: an unclosed element, a tag cut off before '>', an
        // unfinished comment, and an end tag with nothing open.
        String[] truncated = {"<plist><dict>", "<plist><dict", "<plist><!-- c", "</plist>"};
        for (int i = 0; i < truncated.length; ++i) {
            try {
                parse(truncated[i]);
                fail(truncated[i]);
            } catch (IOException expected) {
            }
        }
    }
}
