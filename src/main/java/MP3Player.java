/*
 * A MIDlet that browses a three-level glossary of networking terms. startApp first hands a config
 * table to VservManager, and later start calls show StartScreen through startMainApp. getTermList
 * builds the implicit list and fills it through reloadTerms, which runs TermLoader on the calling
 * thread; the loader calls back addTerm once per entry, so the meanings in terms and the rows of
 * termList share indexes. commandAction drives every screen change: opening a row builds a detail
 * form with showTerm, Next and Previous wrap around within the current level, and the level
 * commands reset the shared counter and reload the list.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class MP3Player extends MIDlet implements CommandListener {
    /**
     * Meanings in load order; element i belongs to row i of termList, which showTerm relies on
     * when it pairs a row title with its meaning.
     */
    private Vector terms;
    private Alert alert;
    /**
     * Static counter of the next row number at the current level, one more than the rows added so
     * far. After five terms it is 6, so the last index is 6 - 2 = 4, the bound that Next and
     * Previous use. Level changes reset it to 1.
     */
    private static int termNumber = 1;
    /**
     * Set by pauseApp so that the next startMainApp keeps the current screen instead of showing
     * StartScreen again.
     */
    private boolean paused;
    /**
     * Index of the term on display, kept so Next, Previous and List can move relative to it.
     */
    private int currentIndex;
    private Command openCommand;
    private Command listCommand;
    private Command aboutCommand;
    private Command exitCommand;
    private Command nextCommand;
    private Command previousCommand;
    private Command nextLevelCommand;
    private Command previousLevelCommand;
    private List termList;
    private Form aboutForm;
    private Form termForm;
    private Font font;
    /**
     * Current term file, 1 to 3; the level commands are added and removed at the ends so it stays
     * in that range.
     */
    private int level;
    /**
     * Shared between startApp and the exit path; each rebuilds the table with its own keys before
     * passing it to VservManager.
     */
    static Hashtable configHashTable;
    /**
     * Marks that startApp has already run once, so later calls, such as a resume after a pause, go
     * straight to startMainApp.
     */
    static boolean isStartInstanceRunning;

    /**
     * Builds a fresh detail form for the row at index: the list row text in bold as a heading,
     * then the meaning from terms at the same index. It records index as currentIndex, which the
     * Next, Previous and List handlers read afterwards.
     */
    private Form showTerm(int index) {
        this.currentIndex = index;
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.getDefaultFont().getSize());
        this.termForm = new Form("Networking Terms");
        StringItem item = new StringItem("", this.termList.getString(index) + "\n");
        this.termForm.append(item);
        item.setFont(this.font);
        String meaning = this.terms.elementAt(index).toString();
        this.termForm.append("\n\n" + meaning);
        this.termForm.addCommand(this.nextCommand);
        this.termForm.addCommand(this.previousCommand);
        this.termForm.addCommand(this.listCommand);
        this.termForm.setCommandListener(this);
        return this.termForm;
    }

    /**
     * Clears the list and reloads it for the current level. The new terms vector must exist before
     * loadTerms, because each addTerm callback appends to it during the call; addTerm replaces the
     * wait title once the first term arrives.
     */
    private void reloadTerms() {
        this.termList.deleteAll();
        this.termList.setTitle("Please wait");
        TermLoader loader = new TermLoader();
        loader.setPlayer(this);
        this.terms = new Vector();
        loader.loadTerms(this.level);
    }

    /**
     * Called back by TermLoader for each entry. Only a pair where both strings are null is
     * skipped; any other pair adds one meaning and one list row, keeping both at the same index.
     */
    public final void addTerm(String title, String meaning) {
        if (title == null && meaning == null) {
            return;
        }
        this.termList.setTitle(" Select Term");
        this.terms.addElement(meaning);
        // Later levels continue the numbering of the earlier term files.
        if (this.level == 1) {
            this.termList.append(MP3Player.termNumber + ") " + title, null);
        } else if (this.level == 2) {
            // For example, the first term of level 2 reads "366) ..." because the int sum
            // termNumber + 365 is evaluated before the string is joined; level 3 starts at 811.
            this.termList.append(MP3Player.termNumber + 365 + ") " + title, null);
        } else {
            this.termList.append(MP3Player.termNumber + 365 + 445 + ") " + title, null);
        }
        ++MP3Player.termNumber;
    }

    /**
     * Nearest-neighbour resize: for each target pixel it clips drawing to that single pixel and
     * offsets the whole source so source pixel (x*sx/tw, y*sy/th) lands on it. Scaling a 208-wide
     * logo to 100, target column 50 takes source column 104. The mutable result is copied into an
     * immutable image before it is returned.
     */
    private static Image scaleImage(Image image, int tw, int th) {
        int sx = image.getWidth();
        int sy = image.getHeight();
        Image scaled = Image.createImage(tw, th);
        Graphics g = scaled.getGraphics();
        for (int y = 0; y < th; ++y) {
            for (int x = 0; x < tw; ++x) {
                g.setClip(x, y, 1, 1);
                int dx = x * sx / tw;
                int dy = y * sy / th;
                g.drawImage(image, x - dx, y - dy, Graphics.TOP | Graphics.LEFT);
            }
        }
        return Image.createImage(scaled);
    }

    private void showScreen(Alert alert, Displayable d) {
        Display.getDisplay(this).setCurrent(d);
    }

    /**
     * Creates the term list on the first call and loads the current level into it; later calls
     * return the same list. The commands it attaches are created in constructorMainApp, so that
     * method has to run before this one.
     */
    public final List getTermList() {
        if (this.termList == null) {
            this.termList = new List(" Please Wait", List.IMPLICIT);
            this.termList.setFitPolicy(List.TEXT_WRAP_OFF);
            this.reloadTerms();
            this.termList.setSelectCommand(this.openCommand);
            this.termList.addCommand(this.exitCommand);
            this.termList.addCommand(this.aboutCommand);
            this.termList.addCommand(this.nextLevelCommand);
            this.termList.setCommandListener(this);
        }
        return this.termList;
    }

    /**
     * Loads /name.jpg from the application resources, returning null when any exception occurs
     * while opening or decoding it.
     */
    public final Image loadImage(String name) {
        try {
            return Image.createImage(this.getClass().getResourceAsStream("/" + name + ".jpg"));
        }
        catch (Exception ex) {
            return null;
        }
    }

    public final Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Shows StartScreen on a fresh start; after pauseApp it leaves the current screen in place.
     * Either way paused is cleared so the next call counts as fresh.
     */
    public void startMainApp() {
        if (!this.paused) {
            this.showScreen(null, new StartScreen(this));
            this.alert.setTimeout(Alert.FOREVER);
        }
        this.paused = false;
    }

    public void pauseApp() {
        this.paused = true;
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Dispatches each command to its screen; every branch returns after handling, so at most one
     * branch runs per command.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == this.exitCommand) {
            // Exit clears the display, calls destroyApp, then rebuilds the config table with the
            // end keys before asking VservManager to showAtEnd.
            this.showScreen(null, null);
            this.destroyApp(true);
            MP3Player.configHashTable = new Hashtable();
            MP3Player.configHashTable.put("appId_end", "YOUR_APP_ID");
            MP3Player.configHashTable.put("showAt", "both");
            MP3Player.configHashTable.put("viewMandatory_end", "false");
            new VservManager(this, MP3Player.configHashTable).showAtEnd();
            return;
        }
        if (c == this.openCommand) {
            this.showScreen(null, this.showTerm(this.termList.getSelectedIndex()));
            return;
        }
        if (c == this.nextCommand) {
            // Next wraps from the last index, termNumber - 2, to 0 by setting -1 before the
            // increment.
            if (this.currentIndex == MP3Player.termNumber - 2) {
                this.currentIndex = -1;
            }
            this.showScreen(null, this.showTerm(this.currentIndex + 1));
            return;
        }
        if (c == this.previousCommand) {
            // Previous wraps from 0 to the last index: termNumber - 1 minus one gives termNumber -
            // 2.
            if (this.currentIndex == 0) {
                this.currentIndex = MP3Player.termNumber - 1;
            }
            this.showScreen(null, this.showTerm(this.currentIndex - 1));
            return;
        }
        if (c == this.aboutCommand) {
            // The About form is built only once and reused on later visits.
            if (this.aboutForm == null) {
                this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.getDefaultFont().getSize());
                this.aboutForm = new Form("About us");
                StringItem item1 = new StringItem("", "\n\nNetworking Terms -");
                item1.setFont(this.font);
                StringItem item2 = new StringItem("", "Networking is the engineering discipline of linking two or more computing devices together for the purpose of sharing data. Computer networking is sometimes considered a sub-discipline of telecommunications, computer science, information technology and/or computer engineering.\n\nNetworks can be categorized in several different ways. One approach defines the type of network according to the geographic area it spans. Local area networks (LANs), for example, typically reach across a single home, whereas wide area networks (WANs), reach across cities, states, or even across the world. The Internet is the world's largest public WAN.\n\nComputer networks also differ in their design. The two types of high-level network design are called client-server and peer-to-peer. Client-server networks feature centralized server computers that store email, Web pages, files and or applications. On a peer-to-peer network, conversely, all computers tend to support the same functions. Client-server networks are much more common in business and peer-to-peer networks much more common in homes.\n\nA network topology represents its layout or structure from the point of view of data flow. In so-called bus networks, for example, all of the computers share and communicate across one common conduit, whereas in a star network, all data flows through one centralized device. Common types of network topologies include bus, star, ring and mesh.\nIn networking, the communication language used by computer devices is called the protocol. Yet another way to classify computer networks is by the set of protocols they support. Networks often implement multiple protocols to support specific applications. Popular protocols include TCP/IP, the most common protocol found on the Internet and in home networks.");
                StringItem item3 = new StringItem("", "About Brightleaf -   \n(www.brightleaf.example)");
                item3.setFont(this.font);
                StringItem item4 = new StringItem("", "\nBrightleaf Labs is a Premium application developer on the mobility platform. Brightleaf over a period of time has evolved as a leading mobile application development organization in the consumer as well as the enterprise space. Brightleaf along with its partners have brought over some exclusive application on the mobility platform.");
                Image image = null;
                this.aboutForm.append(item3);
                this.aboutForm.append(item4);
                this.aboutForm.append(item1);
                this.aboutForm.append(item2);
                // Picks a logo asset by form width: below 220 the 208 logo, below 290 the 240
                // logo, otherwise the 320 logo. Each is scaled to the form width less 5 and to a
                // height that keeps the logo's aspect ratio for the full width, so a 176-wide form
                // with a 208 by 40 logo gets 171 by 33.
                if (this.aboutForm.getWidth() < 150) {
                    Image logo = this.loadImage("BottomStrips_ Logo_208");
                    image = MP3Player.scaleImage(logo, this.aboutForm.getWidth() - 5, this.aboutForm.getWidth() * logo.getHeight() / logo.getWidth());
                } else if (this.aboutForm.getWidth() < 220) {
                    Image logo = this.loadImage("BottomStrips_ Logo_208");
                    image = MP3Player.scaleImage(logo, this.aboutForm.getWidth() - 5, this.aboutForm.getWidth() * logo.getHeight() / logo.getWidth());
                } else if (this.aboutForm.getWidth() < 290) {
                    Image logo = this.loadImage("BottomStrips_ Logo_240");
                    image = MP3Player.scaleImage(logo, this.aboutForm.getWidth() - 5, this.aboutForm.getWidth() * logo.getHeight() / logo.getWidth());
                } else {
                    Image logo = this.loadImage("BottomStrips_ Logo_320");
                    image = MP3Player.scaleImage(logo, this.aboutForm.getWidth() - 5, this.aboutForm.getWidth() * logo.getHeight() / logo.getWidth());
                }
                this.aboutForm.append(image);
                this.aboutForm.addCommand(this.listCommand);
                this.aboutForm.setCommandListener(this);
            }
            this.showScreen(null, this.aboutForm);
            return;
        }
        if (c == this.listCommand) {
            this.showScreen(null, this.termList);
            // Returns to the list with the row of the last shown term selected.
            this.termList.setSelectedIndex(this.currentIndex, true);
            return;
        }
        // Moving up a level restarts numbering and reloads; reaching level 2 offers Previous, and
        // reaching level 3 removes Next so level cannot pass 3.
        if (c == this.nextLevelCommand) {
            MP3Player.termNumber = 1;
            ++this.level;
            if (this.level == 2) {
                this.termList.addCommand(this.previousLevelCommand);
            } else if (this.level == 3) {
                this.termList.removeCommand(this.nextLevelCommand);
            }
            this.reloadTerms();
            return;
        }
        // Mirror of the level-up branch: going back to 2 restores Next, and reaching 1 removes
        // Previous so level cannot drop below 1.
        if (c == this.previousLevelCommand) {
            MP3Player.termNumber = 1;
            --this.level;
            if (this.level == 2) {
                this.termList.addCommand(this.nextLevelCommand);
            } else if (this.level == 1) {
                this.termList.removeCommand(this.previousLevelCommand);
            }
            this.reloadTerms();
            return;
        }
    }

    /**
     * Creates the alert and every command and sets level 1. nextCommand and nextLevelCommand share
     * a label but are distinct objects, and commandAction tells them apart by identity.
     */
    public void constructorMainApp() {
        this.alert = new Alert("Error", "", null, AlertType.WARNING);
        this.paused = false;
        this.currentIndex = 0;
        this.openCommand = new Command("Open", Command.ITEM, 1);
        this.listCommand = new Command(" List", Command.OK, 2);
        this.aboutCommand = new Command(" About Us", Command.ITEM, 0);
        this.exitCommand = new Command("Exit ", Command.EXIT, 0);
        this.nextCommand = new Command("Next ", Command.CANCEL, 1);
        this.previousCommand = new Command("Previous ", Command.SCREEN, 1);
        this.nextLevelCommand = new Command("Next ", Command.CANCEL, 1);
        this.previousLevelCommand = new Command("Previous ", Command.CANCEL, 1);
        this.level = 1;
    }

    /**
     * On the first start it only sets the flag and asks VservManager to showAtStart with the start
     * keys; every later start goes to startMainApp.
     */
    protected void startApp() {
        if (MP3Player.isStartInstanceRunning) {
            this.startMainApp();
            return;
        }
        MP3Player.isStartInstanceRunning = true;
        MP3Player.configHashTable = new Hashtable();
        MP3Player.configHashTable.put("showAt", "both");
        MP3Player.configHashTable.put("appId_start", "YOUR_APP_ID");
        MP3Player.configHashTable.put("viewMandatory_start", "false");
        new VservManager(this, MP3Player.configHashTable).showAtStart();
    }

}
