/*
 * Drives the MP3Player MIDlet end to end in a headless emulator. The MIDlet launches once, and
 * each numbered step carries on from the screen the previous step left. Steps fire commands
 * through the MIDlet's own commandAction and poll the display until the expected screen appears.
 * Reflection reads the commands attached to a screen so they can be found by label.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** The MIDlet keeps static state, so it starts once here and each job is a step, in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MP3PlayerTest {
    /**
     * Set once in start and shared by every step.
     */
    private static MP3Player player;

    @BeforeClass
    public static void start() {
        Headless.main(new String[] {"--usesystemclassloader", "MP3Player"});
        player = (MP3Player) MIDletBridge.getCurrentMIDlet();
    }

    private static Displayable current() {
        return Display.getDisplay(player).getCurrent();
    }

    private static Displayable waitFor(Class type, Displayable old) throws InterruptedException {
        // Polls every 50 ms for up to 100 rounds, about five seconds, until the screen has the
        // wanted type and differs from old. A null old accepts the screen already showing, and on
        // timeout the assertion reports what is showing.
        for (int i = 0; i < 100 && !(type.isInstance(current()) && current() != old); ++i) {
            Thread.sleep(50);
        }
        assertTrue("showing " + current(), type.isInstance(current()));
        return current();
    }

    private static Command command(Displayable d, String label) throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(d);
        // A List's select command lives in a private field rather than in the command vector, so
        // it is added to the search.
        if (d instanceof List) {
            Field select = List.class.getDeclaredField("selCommand");
            select.setAccessible(true);
            commands.addElement(select.get(d));
        }
        for (int i = 0; i < commands.size(); ++i) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        // null means the screen has no command with that label; later steps use this to check
        // which paging commands a list offers.
        return null;
    }

    /** Fires a command on the screen on show as a user does, and waits for the next screen of the given type. */
    private static Displayable fire(String label, Class next) throws Exception {
        Displayable d = current();
        player.commandAction(command(d, label), d);
        // A null next skips the wait, for commands that change the current screen in place.
        return next == null ? d : waitFor(next, d);
    }

    private static String text(Form form, int i) {
        return ((StringItem) form.get(i)).getText();
    }

    @Test
    public void test1LaunchShowsSplashThenLevelOneList() throws Exception {
        waitFor(StartScreen.class, null);
        List list = (List) waitFor(List.class, null);
        assertEquals(" Select Term", list.getTitle());
        assertEquals(4, list.size());
        assertEquals("1) Bandwidth", list.getString(0));
        assertEquals("4) LAN", list.getString(3));
    }

    @Test
    public void test2OpenShowsTermAndMeaning() throws Exception {
        ((List) current()).setSelectedIndex(1, true);
        // Index 1 is the second term, and the meaning text opens with two line breaks.
        Form form = (Form) fire("Open", Form.class);
        assertEquals("Networking Terms", form.getTitle());
        assertEquals("2) Router\n", text(form, 0));
        assertTrue(text(form, 1).startsWith("\n\nA device that forwards packets"));
    }

    @Test
    public void test3NextAndPreviousWrapAround() throws Exception {
        // Next from 4) LAN wraps to 1) Bandwidth, and Previous wraps back, so paging within a
        // level goes round both ways.
        assertEquals("3) Switch\n", text((Form) fire("Next ", Form.class), 0));
        assertEquals("4) LAN\n", text((Form) fire("Next ", Form.class), 0));
        assertEquals("1) Bandwidth\n", text((Form) fire("Next ", Form.class), 0));
        assertEquals("4) LAN\n", text((Form) fire("Previous ", Form.class), 0));
    }

    @Test
    public void test4ListSelectsTheTermShown() throws Exception {
        List list = (List) fire(" List", List.class);
        // The form showed 4) LAN when List was fired, so index 3 is selected.
        assertEquals(3, list.getSelectedIndex());
    }

    @Test
    public void test5LevelsRenumberAndSwapCommands() throws Exception {
        // Level paging rewrites the same List, so no new screen is awaited; numbering starts at
        // 366 on the second level and 811 on the third.
        List list = (List) fire("Next ", null);
        assertEquals("366) DNS", list.getString(0));
        assertTrue(command(list, "Previous ") != null);
        fire("Next ", null);
        assertEquals("811) TCP", list.getString(0));
        assertEquals("The Transmission Control Protocol gives applications a reliable, ordered stream of bytes."
                + " It sets up a connection with a three-way handshake & retransmits lost segments.",
                text((Form) fire("Open", Form.class), 1).substring(2));
        fire(" List", List.class);
        // The last level offers no Next, and the first offers no Previous.
        assertEquals(null, command(list, "Next "));
        fire("Previous ", null);
        assertEquals("366) DNS", list.getString(0));
        assertTrue(command(list, "Next ") != null);
        fire("Previous ", null);
        assertEquals("1) Bandwidth", list.getString(0));
        assertEquals(4, list.size());
        assertEquals(null, command(list, "Previous "));
    }

    @Test
    public void test6AboutShowsTextsAndScaledLogo() throws Exception {
        // A phone 296 px wide: About must still pick a logo there.
        DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        // The display area is narrowed to 296 px, and the logo must come out 5 px narrower than
        // the form.
        display.setDisplayPaintable(new Rectangle(0, 0, 296, display.getHeight()));
        Form about = (Form) fire(" About Us", Form.class);
        assertEquals("About us", about.getTitle());
        assertEquals("\n\nNetworking Terms -", text(about, 2));
        assertEquals(about.getWidth() - 5, ((ImageItem) about.get(4)).getImage().getWidth());
        fire(" List", List.class);
    }

    @Test
    public void test7PauseAndResumeKeepTheScreen() throws Exception {
        Displayable list = current();
        // The same screen object must still be showing after pause and resume; the sleep gives
        // startApp time to change it.
        MIDletBridge.getMIDletAccess(player).pauseApp();
        MIDletBridge.getMIDletAccess(player).startApp();
        Thread.sleep(500);
        assertSame(list, current());
    }

    @Test
    public void test8ExitDestroysTheMIDlet() throws Exception {
        fire("Exit ", null);
        // Polls for up to about five seconds until the bridge's current MIDlet is no longer the
        // player.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == player; ++i) {
            Thread.sleep(50);
        }
        assertNotSame(player, MIDletBridge.getCurrentMIDlet());
    }
}
