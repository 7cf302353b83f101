/**
 * An element node whose getText joins all its text children in order, skipping child elements, and
 * gives null rather than an empty string when there is no text child.
 */
public class XmlElement extends XmlNode {
    private final String name;

    public XmlElement(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getText() {
        StringBuffer text = null;
        for (int i = 0; i < this.getChildCount(); ++i) {
            if (this.getType(i) == TEXT) {
                text = text == null ? new StringBuffer() : text;
                text.append(this.getChild(i));
            }
        }
        return text == null ? null : text.toString();
    }
}
