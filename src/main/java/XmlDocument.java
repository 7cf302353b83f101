/*
 * Builds an element tree from an XmlParser's events, using a Vector as a stack of open elements. A
 * start tag is attached to the top element and pushed, an end tag pops the top, and text is added
 * to the top. An element that opens while nothing is open becomes the root that getRoot returns;
 * before parse the root is null.
 */
import java.io.IOException;
import java.util.Vector;

public class XmlDocument {
    private XmlElement root;

    public void parse(XmlParser parser) throws IOException {
        Vector open = new Vector();
        for (int type = parser.next(); type != XmlParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlParser.START_TAG) {
                XmlElement element = new XmlElement(parser.getName());
                if (open.isEmpty()) {
                    this.root = element;
                } else {
                    ((XmlElement) open.lastElement()).add(element);
                }
                open.addElement(element);
            } else if (open.isEmpty()) {
                // Only whitespace stands outside the root element.
                if (type == XmlParser.END_TAG) {
                    throw new IOException("Unexpected </" + parser.getName() + ">");
                }
            } else if (type == XmlParser.END_TAG) {
                open.removeElementAt(open.size() - 1);
            } else {
                ((XmlElement) open.lastElement()).add(parser.getText());
            }
        }
        // Input that ends with elements still open, such as "<plist><dict>", is rejected, naming
        // the innermost one.
        if (!open.isEmpty()) {
            throw new IOException("Unclosed <" + ((XmlElement) open.lastElement()).getName() + ">");
        }
    }

    public XmlNode getRoot() {
        return this.root;
    }
}
