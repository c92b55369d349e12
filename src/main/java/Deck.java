/*
 * Builds 52 cards from indices 0 to 51, reorders them in place with a swap shuffle, and deals them
 * in array order from a cursor that shuffle resets to 0. Shuffle and deal are synchronized on the
 * deck.
 */
import java.util.Random;

public final class Deck {
    private Card[] cards = new Card[52];

    private char dealIndex = 0;

    private Random random = new Random();

    public Deck() {
        for (int i = 0; i < 52; i++) {
            cards[i] = new Card(i);
        }
    }

    /**
     * Shuffle the deck of cards.
     */
    public final synchronized void shuffle() {
        int next;
        Card temp;
        for (int m = 0, n; m < 52; m++) {
            n = 52 - m;
            // nextInt() % n lies strictly between -n and n, so next falls in m..51; at m = 50, n =
            // 2 picks slot 50 or 51.
            next = m + Math.abs(random.nextInt() % n);
            temp = cards[next];
            cards[next] = cards[m];
            cards[m] = temp;
        }
        dealIndex = 0;
    }

    /**
     * Deal a card.
     */
    public final synchronized Card deal() {
        if (dealIndex < 52)
            return cards[dealIndex++];
        else
            return null;
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("* ");
        for (int m = 0; m < dealIndex; m++) {
            sb.append(cards[m].toString()).append(" ");
        }
        sb.append("\n* ");
        for (int n = dealIndex; n < 52; n++) {
            sb.append(cards[n].toString()).append(" ");
        }
        return sb.toString();
    }
}
