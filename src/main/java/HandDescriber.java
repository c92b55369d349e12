/**
 * Builds the in-game hint from the user's hole cards and, from the flop on, the board. The flop
 * call keeps the cards; the turn and river calls read the same board Hand as it grows.
 */
public final class HandDescriber {
    private static final String[] SUIT_NAMES = { "Clubs", "Diamonds", "Hearts", "Spades" };

    /**
     * One line of advice for each category of hand, 0 high card up to 8 straight flush.
     */
    private static final String[] ADVICE = {
        "With no pair yet, check when you can and fold to a bet unless you have a good draw.",
        "A pair can win a small pot: a high pair is worth a bet, a low one a cheap call.",
        "Two pair is a strong hand: bet it, and be wary only if the board pairs or makes a flush.",
        "Three of a kind is very strong: bet and raise to build the pot.",
        "A straight beats most hands: raise, unless a flush could be out there.",
        "A flush is a big hand: raise, and only fear a full house on a paired board.",
        "A full house is nearly unbeatable: raise every time.",
        "Four of a kind will almost always win: keep the others betting.",
        "A straight flush is the best there is: get every chip you can into the pot."
    };

    private static Card holeCard1;
    private static Card holeCard2;
    /**
     * Only the flop call sets these, and describeTurn and describeRiver read them. The flop call
     * must therefore come first in every hand.
     */
    private static Hand board;

    /**
     * Before the flop: the two hole cards, whether they pair, share a suit or run together, and
     * what that means for the hand.
     */
    public static String describe(Card card1, Card card2) {
        int rank1 = card1.value % 13;
        int rank2 = card2.value % 13;
        // Ranks run 0 to 12, so the gap runs 0 to 12. Suits are value / 13, so two cards share a
        // suit only within the same block of 13.
        int gap = Math.abs(rank1 - rank2);
        boolean suited = card1.value / 13 == card2.value / 13;
        // An ace also runs with the Two.
        boolean connected = gap == 1 || gap == 12;
        String text = yourCards(card1, card2) + "\n\n";
        if (rank1 == rank2) {
            text += "They are a pair of " + HandEvaluator.RANK_PLURALS[rank1]
                    + ".\n\nA pocket pair is a strong start: raise with a high pair, call with a low one"
                    + " and hope to make three of a kind.";
        } else if (suited && connected) {
            text += "They are suited and connected.\n\nSuited connectors can make a straight or a"
                    + " flush: call to see the flop cheaply, but fold to heavy raising.";
        } else if (suited) {
            text += "They are suited: both " + SUIT_NAMES[card1.value / 13]
                    + ".\n\nSuited cards can make a flush: call a small bet, and play on after the flop"
                    + " only with a flush draw or a pair.";
        } else if (connected) {
            text += "They are connected.\n\nConnected cards can make a straight: call a small bet,"
                    + " and play on after the flop only with a straight draw or a pair.";
        } else {
            text += "They are not a pair, not suited and not connected.\n\nUnless both cards are high,"
                    + " this hand is weak: check if you can, otherwise fold.";
        }
        return text;
    }

    /**
     * On the flop: keeps the hole cards and the board for the turn and the river.
     */
    public static String describe(Card card1, Card card2, Hand community) {
        holeCard1 = card1;
        holeCard2 = card2;
        board = community;
        return describeBoard();
    }

    public static String describeTurn() {
        return describeBoard();
    }

    public static String describeRiver() {
        return describeBoard();
    }

    private static String describeBoard() {
        // A new Hand is built on each call, so the board Hand itself is never added to. cards[0]
        // is the count, and the cards sit at indexes 1 to count.
        Hand cards = handOf(holeCard1, holeCard2);
        for (int i = 1; i <= board.cards[0]; i++) {
            cards.addCard(board.getCard(i));
        }
        Hand best = HandEvaluator.evaluate(cards);
        String text = yourCards(holeCard1, holeCard2) + "\n\nYour best hand: " + HandEvaluator.describe(best) + ".";
        if (!best.containsCard(holeCard1) && !best.containsCard(holeCard2)) {
            text += " It is the board's alone, so every player still in holds it too.";
        }
        // rankOf holds the category above five 4-bit ranks, so a shift by 20 leaves 0 to 8, one
        // index for each ADVICE line.
        return text + "\n\n" + ADVICE[HandEvaluator.rankOf(best) >> 20];
    }

    private static String yourCards(Card card1, Card card2) {
        return "Your cards: " + cardName(card1) + " and " + cardName(card2) + ".";
    }

    private static String cardName(Card card) {
        // value % 13 picks the rank name and value / 13 the suit name, so the value must lie in 0
        // to 51.
        return HandEvaluator.RANK_NAMES[card.value % 13] + " of " + SUIT_NAMES[card.value / 13];
    }

    private static Hand handOf(Card card1, Card card2) {
        Hand hand = new Hand();
        hand.addCard(card1);
        hand.addCard(card2);
        return hand;
    }
}
