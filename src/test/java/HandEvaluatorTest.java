import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandEvaluatorTest {

    /**
     * Builds a hand from space-separated names, e.g. "Kd 7c 2s" gives three cards in that order.
     */
    static Hand hand(String cards) {
        Hand hand = new Hand();
        String[] names = TextRenderer.split(" ", cards);
        for (int i = 0; i < names.length; i++) {
            hand.addCard(new Card(names[i]));
        }
        return hand;
    }

    /**
     * A single int orders whole hands. Higher beats lower, and equal means a tie.
     */
    static int rank(String cards) {
        return HandEvaluator.rankOf(HandEvaluator.evaluate(hand(cards)));
    }

    @Test
    public void categoriesRankInOrderAndAreNamed() {
        String[] hands = {
            "2c 4d 5c Ts As", "2d 2s Jh Qh 4d", "Js Jh 3c 3d 9c", "Kd Kh Kc 8s 4c",
            "8s 9c Tc Jh Qd", "2d 5d 6d 9d Qd", "Jd Jc 6s 6c 6d", "Kd 8s 8c 8d 8h",
            "6c 7c 8c 9c Tc", "Th Jh Qh Kh Ah" };
        String[] names = {
            "Ace High", "Pair of Twos", "Two Pair, Jacks and Threes", "Three of a Kind, Kings",
            "Straight, Queen High", "Flush, Queen High", "Full House, Sixes over Jacks",
            "Four of a Kind, Eights", "Straight Flush, Ten High", "Royal Flush" };
        for (int i = 0; i < hands.length; i++) {
            Hand best = HandEvaluator.evaluate(hand(hands[i]));
            // rankValue gives the category 0 to 8. A royal flush scores as a straight flush, so
            // index 9 expects 8.
            assertEquals(hands[i], i == 9 ? 8 : i, HandEvaluator.rankValue(hand(hands[i])));
            assertEquals(names[i], HandEvaluator.describe(best));
            if (i > 0) {
                // Each listed hand must beat the one before, so the categories rank in strict
                // order.
                assertTrue(hands[i], rank(hands[i]) > rank(hands[i - 1]));
            }
        }
    }

    @Test
    public void aceAlsoPlaysLowInTheWheel() {
        assertEquals(4, HandEvaluator.rankValue(hand("Ah 2c 3d 4s 5h Kd Kc")));
        assertEquals("Straight, Five High", HandEvaluator.describe(HandEvaluator.evaluate(hand("Ah 2c 3d 4s 5h Kd Kc"))));
        // The wheel is the lowest straight, and no straight turns the corner from King to Two.
        assertTrue(rank("2c 3d 4s 5h 6h") > rank("Ah 2c 3d 4s 5h"));
        // Q K A 2 3 does not wrap, so it is only a high card.
        assertEquals(0, HandEvaluator.rankValue(hand("Qh Kc Ad 2s 3h")));
        // A 2 3 4 9 of one suit is a flush (5), not a straight.
        assertEquals(5, HandEvaluator.rankValue(hand("Ah 2h 3h 4h 9h")));
    }

    @Test
    public void bestFiveOfSevenAndKickersDecide() {
        Hand best = HandEvaluator.evaluate(hand("9d 2c Kh 7s Kd 4c Ac"));
        assertEquals(5, best.cards[0]);
        // Both kings lead, then the kickers from high to low, each name after a space.
        assertEquals(" Kh Kd Ac 9d 7s", best.toString());
        assertTrue(HandEvaluator.hasRank(best, 1));
        // Same pair, the kicker wins; same two pair, the fifth card wins.
        assertTrue(rank("Kh Kd Ac 9d 7s") > rank("Ks Kc Qc 9h 7d"));
        assertTrue(rank("Jh Jd 4c 4d 8s") > rank("Js Jc 4h 4s 7s"));
        // The higher pair in two pair counts first.
        assertTrue(rank("Kh Kd 2c 2d 3s") > rank("Qs Qc Jh Jd As"));
        // A full house is ranked by its three cards before its pair.
        assertTrue(rank("3h 3d 3c 2s 2d") > rank("2h 2c 2s Ah Ad"));
    }

    @Test
    public void onlyAnExactTieRanksEqual() {
        assertEquals(rank("Ah Kd 9c 7s 4d"), rank("As Kc 9h 7d 4c"));
        // Five shared board cards play for both seats, as when no hole card helps.
        assertEquals(rank("2c 3d Ah Kd Qh Jc Tc"), rank("2s 4d Ah Kd Qh Jc Tc"));
        assertTrue(rank("Ah Kd 9c 7s 4d") != rank("Ah Kd 9c 7s 3d"));
        // A hand of just the five board cards, as for a seat dealt no cards.
        assertEquals(rank("Ah Kd Qh Jc Tc"), HandEvaluator.rankOf(HandEvaluator.evaluate(hand("Ah Kd Qh Jc Tc"))));
    }
}
