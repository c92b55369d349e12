/*
 * Checks the hint text: the pre-flop wording for a pair, suited connectors, an ace with a Two and
 * unrelated cards, then the best hand named on the flop, turn and river, and the note shown when
 * the board alone makes that hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandDescriberTest {

    @Test
    public void preFlopTextNamesTheCardsAndThePair() {
        String text = HandDescriber.describe(new Card("8s"), new Card("8h"));
        assertTrue(text, text.indexOf("Eight of Spades and Eight of Hearts") >= 0);
        assertTrue(text, text.indexOf("pair of Eights") >= 0);
        text = HandDescriber.describe(new Card("9d"), new Card("Td"));
        assertTrue(text, text.indexOf("suited and connected") >= 0);
        // Ace and Two have ranks 12 and 0, a gap of 12, which describe counts as connected.
        text = HandDescriber.describe(new Card("Ac"), new Card("2h"));
        assertTrue(text, text.indexOf("They are connected.") >= 0);
        text = HandDescriber.describe(new Card("Ac"), new Card("7h"));
        assertTrue(text, text.indexOf("not a pair, not suited and not connected") >= 0);
    }

    @Test
    public void laterStreetsDescribeTheBestHandOnTheGrowingBoard() {
        Hand board = HandEvaluatorTest.hand("Kd 7c 2s");
        String flop = HandDescriber.describe(new Card("Kh"), new Card("Qh"), board);
        assertTrue(flop, flop.indexOf("Your best hand: Pair of Kings.") >= 0);
        assertTrue(flop, flop.indexOf("board's alone") < 0);
        // This is the Hand passed to the flop call, so the turn and river calls read the added
        // cards.
        board.addCard(new Card("Qs"));
        String turn = HandDescriber.describeTurn();
        assertTrue(turn, turn.indexOf("Two Pair, Kings and Queens") >= 0);
        board.addCard(new Card("Ks"));
        assertTrue(HandDescriber.describeRiver().indexOf("Full House, Kings over Queens") >= 0);

        // A board that plays by itself is said to be shared.
        String shared = HandDescriber.describe(new Card("2c"), new Card("3d"), HandEvaluatorTest.hand("Ah Kh Qh Jh Th"));
        assertTrue(shared, shared.indexOf("Royal Flush") >= 0);
        // Neither 2c nor 3d is in the royal flush, so the board-only note appears.
        assertTrue(shared, shared.indexOf("board's alone") >= 0);
        assertEquals(-1, flop.indexOf("Royal"));
    }
}
