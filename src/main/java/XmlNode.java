/*
 * Holds an ordered list of children, each an XmlElement or a String, and reports a child's kind as
 * ELEMENT or TEXT from its class alone. Because add is package-private, only classes in the same
 * package can build a tree.
 */
import java.util.Vector;

public class XmlNode {
    public static final int ELEMENT = 4;
    public static final int TEXT = 5;
    final Vector children = new Vector();

    public int getChildCount() {
        return this.children.size();
    }

    public Object getChild(int i) {
        return this.children.elementAt(i);
    }

    public int getType(int i) {
        return this.children.elementAt(i) instanceof XmlElement ? ELEMENT : TEXT;
    }

    final void add(Object child) {
        int last = this.children.size() - 1;
        // Text on both sides of a skipped comment stays one child.
        if (child instanceof String && last >= 0 && this.getType(last) == TEXT) {
            this.children.setElementAt(this.children.elementAt(last) + (String) child, last);
        } else {
            this.children.addElement(child);
        }
    }
}
