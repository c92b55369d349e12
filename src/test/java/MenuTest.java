/*
 * Walks one MIDlet from the splash through the main menu: new game and resume, About, a help
 * topic, text wrapping and exit. Tests run in name order, so each begins where the last left the
 * menu, and positions and screen states are read from the canvas's private fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start and the main menu's jobs, on one MIDlet, in the order a user meets them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    private static TexasHoldEm midlet;
    private static MenuCanvas menu;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.start();
    }

    @Test
    public void a_splashGivesWayToTheMenuOnAKey() throws Exception {
        Canvas splash = (Canvas) Emulator.waitFor(midlet, SplashCanvas.class);
        Emulator.key(splash, Canvas.KEY_NUM1);
        menu = (MenuCanvas) Emulator.waitFor(midlet, MenuCanvas.class);
        assertEquals(0, Emulator.getInt(menu, "selectedMenuIndex"));
    }

    @Test
    public void b_resumeIsSkippedBeforeAGameExists() throws Exception {
        // Before any game exists, DOWN from item 0 jumps to 2 and passes over item 1, Resume Game.
        Emulator.press(menu, Canvas.DOWN);
        assertEquals(2, Emulator.getInt(menu, "selectedMenuIndex"));
        Emulator.press(menu, Canvas.UP);
        assertEquals(0, Emulator.getInt(menu, "selectedMenuIndex"));
    }

    @Test
    public void c_newGameShowsTheTableAndMenuComesBackWithResume() throws Exception {
        Emulator.press(menu, Canvas.FIRE);
        Canvas table = (Canvas) Emulator.waitFor(midlet, TableCanvas.class);
        // The left soft key on the table goes back to the menu; now that a game exists, one DOWN
        // stops at item 1.
        Emulator.key(table, Emulator.LEFT_SOFT);
        Emulator.waitFor(midlet, MenuCanvas.class);
        Emulator.press(menu, Canvas.DOWN);
        assertEquals(1, Emulator.getInt(menu, "selectedMenuIndex"));
        // Resume Game returns to the same table.
        Emulator.press(menu, Canvas.FIRE);
        // Identity, not equality: resuming must show the very same TableCanvas object.
        assertTrue(table == Emulator.waitFor(midlet, TableCanvas.class));
        Emulator.key(table, Emulator.LEFT_SOFT);
        Emulator.waitFor(midlet, MenuCanvas.class);
    }

    @Test
    public void d_aboutOpensAndCloses() throws Exception {
        // With Resume present, three DOWNs from 0 land on 4; here the left soft key, not FIRE,
        // opens screen state 5, and the right soft key closes it.
        Emulator.press(menu, Canvas.DOWN);
        Emulator.press(menu, Canvas.DOWN);
        Emulator.press(menu, Canvas.DOWN);
        assertEquals(4, Emulator.getInt(menu, "selectedMenuIndex"));
        Emulator.key(menu, Emulator.LEFT_SOFT);
        assertEquals(5, Emulator.getInt(menu, "screenState"));
        Emulator.key(menu, Emulator.RIGHT_SOFT);
        assertEquals(0, Emulator.getInt(menu, "screenState"));
    }

    @Test
    public void e_helpTopicReadsWrapsAndScrollsItsFile() throws Exception {
        Emulator.press(menu, Canvas.UP);
        assertEquals(3, Emulator.getInt(menu, "selectedMenuIndex"));
        // From item 3, two FIREs reach screen state 3, and five DOWNs then pick the topic whose
        // wrapped text is checked against hand_ranks.txt.
        Emulator.press(menu, Canvas.FIRE);
        Emulator.press(menu, Canvas.FIRE);
        assertEquals(3, Emulator.getInt(menu, "screenState"));
        for (int i = 0; i < 5; i++) {
            Emulator.press(menu, Canvas.DOWN);
        }
        Emulator.key(menu, Emulator.LEFT_SOFT);
        assertEquals(4, Emulator.getInt(menu, "screenState"));

        String[] lines = (String[]) Emulator.get(menu, "wrappedHelpLines");
        TextRenderer font = resources().normalFont;
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Every line must fit within the menu width less 30 pixels, and once joined with
            // spaces it must match the file word for word after normalise folds the whitespace.
            assertTrue(lines[i], font.stringWidth(lines[i]) <= menu.getWidth() - 30);
            joined.append(lines[i]).append(' ');
        }
        assertEquals(normalise(read("/help/hand_ranks.txt")), normalise(joined.toString()));

        assertTrue(lines.length > 12);
        // Pressing DOWN more times than there are lines shows the offset stops at lines.length -
        // 12, so twelve lines fill the view: with 20 lines it stops at 8, and one UP gives 7.
        for (int i = 0; i < lines.length + 5; i++) {
            Emulator.press(menu, Canvas.DOWN);
        }
        assertEquals(lines.length - 12, Emulator.getInt(menu, "scrollOffset"));
        Emulator.press(menu, Canvas.UP);
        assertEquals(lines.length - 13, Emulator.getInt(menu, "scrollOffset"));

        // Three right soft keys back out to screen state 0.
        Emulator.key(menu, Emulator.RIGHT_SOFT);
        Emulator.key(menu, Emulator.RIGHT_SOFT);
        Emulator.key(menu, Emulator.RIGHT_SOFT);
        assertEquals(0, Emulator.getInt(menu, "screenState"));
    }

    @Test
    public void f_wrapAndSplitKeepTheTextsOwnLineBreaks() throws Exception {
        TextRenderer font = resources().normalFont;
        // Width 1000 keeps "one two" whole, and the empty piece shows that the blank line survives
        // and that split keeps empty pieces.
        String[] pieces = TextRenderer.split("\n", font.wrapText("one two\n\nthree", 1000));
        assertEquals(3, pieces.length);
        assertEquals("one two", pieces[0]);
        assertEquals("", pieces[1]);
        assertEquals("three", pieces[2]);
        // The width is ten cells: "one two" takes 7, adding " three" would need 13 so the line
        // breaks, and "three four" fits at exactly 10, so the limit is inclusive.
        assertEquals("one two\nthree four\n\nfive", font.wrapText("one two three four\n\nfive", font.stringWidth("three four")));
    }

    @Test
    public void g_exitShowsTheClosingSplash() throws Exception {
        // Help left the menu on item 3, so two DOWNs reach the last item, 5.
        Emulator.press(menu, Canvas.DOWN);
        Emulator.press(menu, Canvas.DOWN);
        assertEquals(5, Emulator.getInt(menu, "selectedMenuIndex"));
        Emulator.press(menu, Canvas.FIRE);
        Emulator.waitFor(midlet, TimedSplashScreen.class);
    }

    private static UiResources resources() throws Exception {
        return (UiResources) Emulator.get(midlet, "resources");
    }

    private static String read(String path) throws Exception {
        InputStream in = MenuTest.class.getResourceAsStream(path);
        StringBuffer text = new StringBuffer();
        for (int c = in.read(); c != -1; c = in.read()) {
            text.append((char) c);
        }
        return text.toString();
    }

    /**
     * Newlines become spaces and runs of spaces collapse, so only the words and their order are
     * compared.
     */
    private static String normalise(String text) {
        return text.replace('\n', ' ').replaceAll(" +", " ").trim();
    }
}
