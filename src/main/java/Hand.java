/**
 * Stores up to seven card values in an eight-slot array: cards[0] is the count and slots 1 to
 * cards[0] hold the values, so getCard is 1-based and returns null outside that range. addCard
 * returns false for a null card or a full hand. containsCard and toString rebuild Card objects
 * from the stored values.
 */
public final class Hand {
    int[] cards;

    public Hand() {
        this.cards = new int[8];
        cards[0] = 0;
    }

    public final boolean addCard(final Card card) {
        if (card == null) {
            return false;
        }

        if (this.cards[0] == 7) {
            return false;
        }

        this.cards[0]++;
        this.cards[this.cards[0]] = card.value;
        return true;
    }

    public final Card getCard(final int n) {
        if (n < 1 || n > this.cards[0]) {
            return null;
        }

        return new Card(this.cards[n]);
    }

    public final String toString() {
        String s = "";
        for (int i = 1; i <= this.cards[0]; ++i) {
            s += " " + this.getCard(i).toString();
        }
        return s;
    }

    public final boolean containsCard(final Card card) {
        for (int i = 1; i <= this.cards[0]; ++i) {
            if (this.getCard(i).matches(card)) {
                return true;
            }
        }
        return false;
    }
}
