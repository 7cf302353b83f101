/*
 * A minimal pull parser over a Reader. Each call to next yields one event, and getName and getText
 * hold the last tag name and the decoded text. One character of pushback lets text stop at '<'
 * without losing it. A flag splits an empty tag such as <string/> into a start event and then an
 * end event. Declarations, comments, DOCTYPEs and attributes are read past.
 */
import java.io.IOException;
import java.io.Reader;

public class XmlParser {
    public static final int END_DOCUMENT = 1;
    public static final int START_TAG = 2;
    public static final int END_TAG = 3;
    public static final int TEXT = 5;
    private static final String[] ENTITIES = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};
    private static final String CHARACTERS = "&<>\"'";
    private final Reader reader;
    /**
     * -2 means no pushed-back character, because -1 is needed for end of input, which can itself
     * be pushed back.
     */
    private int ahead = -2;
    private boolean emptyElement;
    private String name;
    private String text;

    public XmlParser(Reader reader) {
        this.reader = reader;
    }

    public String getName() {
        return this.name;
    }

    public String getText() {
        return this.text;
    }

    public int next() throws IOException {
        // This is the second half of an empty tag, so the end event is returned without reading,
        // and name still holds that tag's name.
        if (this.emptyElement) {
            this.emptyElement = false;
            return END_TAG;
        }
        int c = this.read();
        if (c == -1) {
            return END_DOCUMENT;
        }
        if (c != '<') {
            StringBuffer buffer = new StringBuffer();
            while (c != -1 && c != '<') {
                buffer.append((char) c);
                c = this.read();
            }
            // The '<' or -1 that ended the text is pushed back, so the next call starts the tag or
            // reports the end of the document.
            this.ahead = c;
            this.text = XmlParser.decode(buffer.toString());
            return TEXT;
        }
        c = this.read();
        if (c == '?' || c == '!') {
            // The declaration, a comment or a DOCTYPE: nothing of the document's content.
            this.skipPast(c == '?' ? "?>" : this.read() == '-' ? "-->" : ">");
            return this.next();
        }
        boolean end = c == '/';
        if (end) {
            c = this.read();
        }
        StringBuffer buffer = new StringBuffer();
        while (c > ' ' && c != '/' && c != '>') {
            buffer.append((char) c);
            c = this.read();
        }
        this.name = buffer.toString();
        int quote = 0;
        boolean slash = false;
        // Attributes are read past.
        while (c != '>' || quote != 0) {
            if (c == -1) {
                throw new IOException("Unexpected end in <" + this.name);
            }
            // quote holds the open quote character until its match, so a '>' inside a value such
            // as version='1>0' does not end the tag.
            if (c == quote) {
                quote = 0;
            } else if (quote == 0 && (c == '"' || c == '\'')) {
                quote = c;
            }
            slash = c == '/';
            c = this.read();
        }
        this.emptyElement = slash && !end;
        return end ? END_TAG : START_TAG;
    }

    private void skipPast(String end) throws IOException {
        StringBuffer tail = new StringBuffer();
        while (!tail.toString().endsWith(end)) {
            int c = this.read();
            if (c == -1) {
                throw new IOException("Unexpected end before " + end);
            }
            tail.append((char) c);
        }
    }

    private static String decode(String s) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            int k = ENTITIES.length - 1;
            // k indexes both ENTITIES and CHARACTERS: "&lt;" matches at k 1, becomes '<', and i
            // skips its other three characters.
            while (k >= 0 && !s.startsWith(ENTITIES[k], i)) {
                --k;
            }
            if (k < 0) {
                buffer.append(s.charAt(i));
            } else {
                buffer.append(CHARACTERS.charAt(k));
                i += ENTITIES[k].length() - 1;
            }
        }
        return buffer.toString();
    }

    private int read() throws IOException {
        int c = this.ahead == -2 ? this.reader.read() : this.ahead;
        this.ahead = -2;
        return c;
    }
}
