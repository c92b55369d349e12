/**
 * Finds the best five cards of a hand and ranks them. The categories are 0 high card, 1 pair,
 * 2 two pair, 3 three of a kind, 4 straight, 5 flush, 6 full house, 7 four of a kind and
 * 8 straight flush.
 */
public final class HandEvaluator {
    static final String[] RANK_NAMES = { "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Jack", "Queen", "King", "Ace" };
    static final String[] RANK_PLURALS = { "Twos", "Threes", "Fours", "Fives", "Sixes",
            "Sevens", "Eights", "Nines", "Tens", "Jacks", "Queens", "Kings", "Aces" };

    /**
     * Returns the best five of the cards held, heaviest card first; a hand of fewer than five
     * cards comes back whole.
     */
    public static Hand evaluate(Hand hand) {
        // cards[0] is the count, and the cards are read from index 1. With fewer than five cards
        // the loops never run and best stays the hand passed in.
        int count = hand.cards[0];
        Hand best = hand;
        int bestRank = -1;
        // Every choice of five cards in order: 21 of them out of seven.
        for (int a = 1; a <= count - 4; a++) {
            for (int b = a + 1; b <= count - 3; b++) {
                for (int c = b + 1; c <= count - 2; c++) {
                    for (int d = c + 1; d <= count - 1; d++) {
                        for (int e = d + 1; e <= count; e++) {
                            Hand five = new Hand();
                            five.addCard(hand.getCard(a));
                            five.addCard(hand.getCard(b));
                            five.addCard(hand.getCard(c));
                            five.addCard(hand.getCard(d));
                            five.addCard(hand.getCard(e));
                            int rank = rankOf(five);
                            // The strict > keeps the first five found among equal keys, so a tie
                            // never replaces an earlier choice.
                            if (rank > bestRank) {
                                bestRank = rank;
                                best = five;
                            }
                        }
                    }
                }
            }
        }
        // The result is always a new Hand in weight order, so callers can read the heaviest card
        // at getCard(1).
        int[] sorted = sortByWeight(best);
        Hand ordered = new Hand();
        for (int i = 0; i < sorted.length; i++) {
            ordered.addCard(new Card(sorted[i]));
        }
        return ordered;
    }

    /**
     * The category in the top bits, then the ranks of the five cards by weight, four bits each, so
     * a higher value wins and equal values tie by the rules.
     */
    public static int rankOf(Hand best) {
        int[] sorted = sortByWeight(best);
        int count = sorted.length;
        // Fewer than five cards can be neither a flush nor a straight, so a short hand only gets a
        // pair-type category.
        boolean flush = count == 5;
        boolean straight = count == 5;
        for (int i = 1; i < count; i++) {
            if (sorted[i] / 13 != sorted[0] / 13) {
                flush = false;
            }
            // Each rank is one below the one before; the low ace (12) follows the Two (0).
            if ((sorted[i - 1] % 13 + 12) % 13 != sorted[i] % 13) {
                // For 5 4 3 2 A the last step is (0 + 12) % 13 = 12, the ace. For K Q J T 9 each
                // step gives r - 1.
                straight = false;
            }
        }
        // The largest group sorts first, so first and second are the two biggest rank groups: 3
        // and 2 for a full house, 2 and 2 for two pair. groupSize returns 0 at the end of the
        // array.
        int first = groupSize(sorted, 0);
        int second = groupSize(sorted, first);
        int category = 0;
        // The tests run from the strongest category down. A straight flush also passes the flush
        // and straight tests, so it must be caught first.
        if (straight && flush) {
            category = 8;
        } else if (first == 4) {
            category = 7;
        } else if (first == 3 && second == 2) {
            category = 6;
        } else if (flush) {
            category = 5;
        } else if (straight) {
            category = 4;
        } else if (first == 3) {
            category = 3;
        } else if (first == 2 && second == 2) {
            category = 2;
        } else if (first == 2) {
            category = 1;
        }
        int key = category;
        // The result always holds five nibbles, with 0 standing in for missing cards. For K K A 9
        // 5: category 1, then ranks 11 11 12 7 3, gives 0x1BBC73. The top value, 8 << 20 plus
        // ranks, stays positive.
        for (int i = 0; i < 5; i++) {
            key = (key << 4) + (i < count ? sorted[i] % 13 : 0);
        }
        return key;
    }

    /**
     * The category of the best hand in 5 to 7 cards held in any order.
     */
    public static int rankValue(Hand hand) {
        // The best five are taken first, so the cards may be in any order.
        return rankOf(evaluate(hand)) >> 20;
    }

    public static boolean isRank(int rankValue, int rank) {
        return rankValue == rank;
    }

    public static boolean hasRank(Hand hand, int rank) {
        return isRank(rankValue(hand), rank);
    }

    /**
     * The hand's name, such as "Pair of Kings" or "Two Pair, Jacks and Threes".
     */
    public static String describe(Hand best) {
        int[] sorted = sortByWeight(best);
        // top is the rank of the largest group, or of the highest card. For A 5 4 3 2 it is the
        // Five, since the ace was moved last.
        int top = sorted[0] % 13;
        switch (rankOf(best) >> 20) {
        case 8:
            // Only a straight flush topped by an ace has top 12. The A 5 4 3 2 straight flush has
            // top 3 and keeps the general name.
            return top == 12 ? "Royal Flush" : "Straight Flush, " + RANK_NAMES[top] + " High";
        case 7:
            return "Four of a Kind, " + RANK_PLURALS[top];
        case 6:
            // The three of a kind fills slots 0 to 2, so slot 3 always holds a card of the pair.
            return "Full House, " + RANK_PLURALS[top] + " over " + RANK_PLURALS[sorted[3] % 13];
        case 5:
            return "Flush, " + RANK_NAMES[top] + " High";
        case 4:
            return "Straight, " + RANK_NAMES[top] + " High";
        case 3:
            return "Three of a Kind, " + RANK_PLURALS[top];
        case 2:
            // The higher pair fills slots 0 and 1, so slot 2 starts the lower pair.
            return "Two Pair, " + RANK_PLURALS[top] + " and " + RANK_PLURALS[sorted[2] % 13];
        case 1:
            return "Pair of " + RANK_PLURALS[top];
        default:
            return RANK_NAMES[top] + " High";
        }
    }

    /**
     * The card values, heaviest first: by how many cards share the rank, then by rank. In the
     * straight A-2-3-4-5 the ace plays low and goes last.
     */
    private static int[] sortByWeight(Hand hand) {
        int count = hand.cards[0];
        int[] counts = new int[13];
        for (int i = 1; i <= count; i++) {
            counts[hand.cards[i] % 13]++;
        }
        int[] sorted = new int[count];
        // This is an insertion sort by descending weight. The strict < keeps equal weights in the
        // order held. A pair of Twos weighs 2 * 13 + 0 = 26, which beats a single Ace at 25.
        for (int i = 0; i < count; i++) {
            int value = hand.cards[i + 1];
            int j = i;
            while (j > 0 && weight(sorted[j - 1], counts) < weight(value, counts)) {
                sorted[j] = sorted[j - 1];
                j--;
            }
            sorted[j] = value;
        }
        // A single ace before the Five can only be A 5 4 3 2 once the Two comes last.
        if (count == 5 && sorted[0] % 13 == 12 && sorted[1] % 13 == 3 && sorted[4] % 13 == 0) {
            int ace = sorted[0];
            System.arraycopy(sorted, 1, sorted, 0, 4);
            sorted[4] = ace;
        }
        return sorted;
    }

    private static int weight(int value, int[] counts) {
        return counts[value % 13] * 13 + value % 13;
    }

    private static int groupSize(int[] sorted, int start) {
        int size = 0;
        // The loop stops at the array's end, so a start equal to the length gives 0. A one-pair
        // hand therefore gets second = 1 or 0, never a second pair.
        while (start + size < sorted.length && sorted[start + size] % 13 == sorted[start] % 13) {
            size++;
        }
        return size;
    }
}
