/*
 * Plays a hand on a three-seat table through the user's keys, with tests run in name order on one
 * MIDlet so each starts where the last left off. Setup keeps the TableCanvas, its PokerTable and
 * an offscreen Graphics, and waitForUsersTurn lets the screen's own thread finish banners, dealing
 * and computer moves before each user action.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A hand on the game screen, played with the user's keys while the screen's own thread runs the
 * banners, the dealing and the computer players.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameScreenTest {
    private static TexasHoldEm midlet;
    private static TableCanvas screen;
    private static PokerTable state;
    private static Graphics offscreen;

    @BeforeClass
    public static void newGameWithTwoComputerPlayers() throws Exception {
        TexasHoldEm[] started = new TexasHoldEm[1];
        MenuCanvas menu = Emulator.startAtMenu(started);
        midlet = started[0];
        Emulator.press(menu, Canvas.DOWN);
        Emulator.press(menu, Canvas.FIRE);
        Canvas settings = (Canvas) Emulator.waitFor(midlet, SettingsCanvas.class);
        // Two DOWNs and four LEFTs change a setting; the assertion below then requires three
        // seats.
        Emulator.press(settings, Canvas.DOWN);
        Emulator.press(settings, Canvas.DOWN);
        for (int i = 0; i < 4; i++) {
            Emulator.press(settings, Canvas.LEFT);
        }
        Emulator.key(settings, Emulator.LEFT_SOFT);
        Emulator.key(settings, Emulator.LEFT_SOFT);
        Emulator.waitFor(midlet, MenuCanvas.class);
        // Keys still go to the first menu object, so this relies on the same MenuCanvas coming
        // back after settings.
        Emulator.press(menu, Canvas.UP);
        Emulator.press(menu, Canvas.FIRE);
        screen = (TableCanvas) Emulator.waitFor(midlet, TableCanvas.class);
        state = (PokerTable) Emulator.get(midlet, "table");
        assertEquals(3, state.getPlayerCount());
        // An offscreen image gives paint somewhere to draw without the display.
        offscreen = Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics();
    }

    @Test
    public void a_helpOpensTheHintAndTheHandRanks() throws Exception {
        waitForUsersTurn();
        // The right soft key and then the left one open the hint, whose first line comes from
        // HandDescriber.
        Emulator.key(screen, Emulator.RIGHT_SOFT);
        Emulator.key(screen, Emulator.LEFT_SOFT);
        assertEquals(Boolean.TRUE, Emulator.get(screen, "strategyOpen"));
        String[] lines = (String[]) Emulator.get(screen, "handDescLines");
        assertTrue(lines[0], lines[0].startsWith("Your cards:"));
        screen.paint(offscreen);
        Emulator.key(screen, Emulator.RIGHT_SOFT);
        assertEquals(Boolean.FALSE, Emulator.get(screen, "strategyOpen"));

        Emulator.key(screen, Emulator.RIGHT_SOFT);
        Emulator.press(screen, Canvas.DOWN);
        Emulator.key(screen, Emulator.LEFT_SOFT);
        assertEquals(Boolean.TRUE, Emulator.get(screen, "handRanksOpen"));
        // Ten RIGHT presses step the index from 1 to 9 and then wrap to 0 on the tenth, so there
        // are ten pages.
        for (int i = 1; i <= 10; i++) {
            Emulator.press(screen, Canvas.RIGHT);
            assertEquals(i % 10, Emulator.getInt(screen, "handRankIndex"));
            screen.paint(offscreen);
        }
        Emulator.key(screen, Emulator.RIGHT_SOFT);
        assertEquals(Boolean.FALSE, Emulator.get(screen, "handRanksOpen"));
    }

    @Test
    public void b_aHandPlaysToItsEndThenWinningsAndNextGame() throws Exception {
        while (state.getStage() < 12) {
            waitForUsersTurn();
            if (state.getStage() >= 12) {
                break;
            }
            // Check or call whenever that is on offer.
            for (int i = 0; i < state.getActionCount(); i++) {
                // At most getActionCount RIGHT presses look for code 1 or 2; if neither appears,
                // FIRE takes whatever is selected.
                int code = state.getActionCode(Emulator.getInt(screen, "actionIndex"));
                if (code == 1 || code == 2) {
                    break;
                }
                Emulator.press(screen, Canvas.RIGHT);
            }
            Emulator.press(screen, Canvas.FIRE);
        }
        int chips = 0;
        for (int seat = 0; seat < 3; seat++) {
            chips += state.getPlayerChips(seat);
        }
        // An uneven split holds a remainder back: a pot of 301 shared by 2 winners pays 150 each,
        // so the seats hold 2999 and 301 % 2 adds the missing 1.
        assertEquals(3000, chips + state.getLastPotSize() % state.getWinnerCount());

        Emulator.key(screen, Emulator.RIGHT_SOFT);
        Emulator.press(screen, Canvas.DOWN);
        Emulator.key(screen, Emulator.LEFT_SOFT);
        assertEquals(Boolean.TRUE, Emulator.get(screen, "winningsDialog"));
        String payout = (String) Emulator.get(screen, "payoutText");
        int winner = state.findWinnerSeat(0);
        // Seat 0 is the user, worded as "You win"; any other seat is named from OpponentRoster.
        String paid = (winner == 0 ? "You win $" : OpponentRoster.getPlayerName(winner) + " wins $")
                + state.getWinnings(winner);
        assertTrue(payout, payout.indexOf(paid) >= 0);
        // The main-pot line is checked only when the stage is exactly 12.
        if (state.getStage() == 12) {
            assertTrue(payout, payout.indexOf("Main Pot: $" + state.getLastPotSize()) >= 0);
        }
        screen.paint(offscreen);

        int dealer = state.getDealerSeat();
        Emulator.key(screen, Emulator.RIGHT_SOFT);
        Emulator.key(screen, Emulator.RIGHT_SOFT);
        Emulator.press(screen, Canvas.UP);
        Emulator.key(screen, Emulator.LEFT_SOFT);
        assertEquals(0, state.getStage());
        // The new game moves the dealer one seat on and wraps, so seat 2 goes to seat 0.
        assertEquals((dealer + 1) % 3, state.getDealerSeat());
        assertEquals("", Emulator.get(screen, "payoutText"));
        waitForUsersTurn();
    }

    /** Hurries every banner along with a key that has no other use, until the user may act. */
    private static void waitForUsersTurn() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            assertTrue("the user's turn never came", System.currentTimeMillis() < end);
            // Busy means a message, an animation or a deal stage is still running.
            boolean busy = Emulator.get(screen, "messageActive") == Boolean.TRUE
                    || Emulator.get(screen, "animating") == Boolean.TRUE
                    || Emulator.getInt(screen, "dealStage") != 0;
            // Returns once the hand is over, or when betting is open and seat 0 is to act.
            if (!busy && (state.getStage() >= 12
                    || (!state.isBettingComplete() && state.getCurrentPlayer() == 0))) {
                return;
            }
            // KEY_NUM0 is sent on every busy pass, and the 20 ms sleep gives the screen's thread
            // time to advance.
            Emulator.key(screen, Canvas.KEY_NUM0);
            Thread.sleep(20);
        }
    }
}
