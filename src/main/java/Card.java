/**
 * One playing card. The value runs from 0 to 51 suit-major: suit = value / 13 (clubs, diamonds,
 * hearts, spades) and rank = value % 13, with 0 the Two and 12 the Ace.
 */
public final class Card {
    static final String RANKS = "23456789TJQKA";
    static final String SUITS = "cdhs";

    int value;

    public Card(int value) {
        this.value = value;
    }

    /**
     * Reads a short name such as "Ad" or "Th", as in the hand-rank examples: the rank, then the suit letter.
     */
    public Card(String name) {
        // "Ah" gives 3 * 13 + 12 = 51 and "2c" gives 0. The name needs at least two characters,
        // and a letter in neither string leaves indexOf at -1.
        value = SUITS.indexOf(name.charAt(1)) * 13 + RANKS.indexOf(name.charAt(0));
    }

    public final boolean matches(Card card) {
        return card != null && card.value == value;
    }

    public final String toString() {
        return "" + RANKS.charAt(value % 13) + SUITS.charAt(value / 13);
    }
}
