/*
 * Reads the glossary for one level from the XML resource /1.xml, /2.xml or /3.xml and feeds each
 * term to the player. The walk goes from the root to its element children, then to each child
 * element named array, then to the entries inside it, reading the text of two fixed children of
 * each entry. setPlayer has to be called before loadTerms, since every entry is passed straight to
 * addTerm on the calling thread.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class TermLoader
{
    /**
     * Receiver of each parsed term; set through setPlayer.
     */
    private MP3Player player;

    public final void setPlayer(final MP3Player player) {
        this.player = player;
    }

    /**
     * Terms reach the player in document order, one addTerm call per entry.
     */
    public final void loadTerms(final int level) {
        InputStream resourceAsStream = null;
        try {
            if (level == 1) {
                resourceAsStream = this.getClass().getResourceAsStream("/1.xml");
            }
            else if (level == 2) {
                resourceAsStream = this.getClass().getResourceAsStream("/2.xml");
            }
            else if (level == 3) {
                resourceAsStream = this.getClass().getResourceAsStream("/3.xml");
            }
            final XmlParser parser = new XmlParser(new InputStreamReader(resourceAsStream));
            final XmlDocument document = new XmlDocument();
            document.parse(parser);
            final XmlNode root = document.getRoot();
            for (int count = root.getChildCount(), i = 0; i < count; ++i) {
                if (root.getType(i) == XmlNode.ELEMENT) {
                    final XmlElement section = (XmlElement)root.getChild(i);
                    final int sectionCount = section.getChildCount();
                    for (int j = 0; j < sectionCount; ++j) {
                        if (section.getType(j) == XmlNode.ELEMENT) {
                            final XmlElement array = (XmlElement)section.getChild(j);
                            if (array.getName().equals("array")) {
                                // Entries sit at odd indexes; each holds the term at child 1 and its meaning at child 3.
                                for (int size = array.getChildCount(), k = 1; k < size; k += 2) {
                                    if (section.getType(j) == XmlNode.ELEMENT) {
                                        final XmlElement entry = (XmlElement)array.getChild(k);
                                        final XmlElement key = (XmlElement)entry.getChild(1);
                                        final XmlElement value = (XmlElement)entry.getChild(3);
                                        final String title = key.getText();
                                        final String meaning = value.getText();
                                        this.player.addTerm(title, meaning);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (IOException ex2) {
            // A read error is printed and stops the walk; terms added before it stay in the
            // player's list.
            System.out.println(ex2);
            ex2.printStackTrace();
        }
        finally {
            try {
                // The stream is closed whether or not parsing succeeded.
                resourceAsStream.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
