/*
 * Computes an int code of 2, 4 or 5 for the player whose turn it is, using one of three methods.
 * decideByTableValue looks up the two cards in a 13 by 13 table. decideByHandRank uses the rank of
 * the best hand built from the hole cards and the community cards. decideByOuts counts improving
 * cards and sets them against pot odds. All three read cards, bets and raise counts from the
 * shared PokerTable. Each also rolls a random percentage against OpponentRoster.getOpponentStake
 * for the current player, and that roll can override its normal choice.
 */
import java.util.Random;

public final class Advisor {
    /**
     * Indexed [rank1][rank2], with each rank taken as card.value % 13; it is used when the two
     * cards differ in suit. Both tables are filled once in the static block and shared by every
     * instance.
     */
    private static int[][] offsuitValues;
    /**
     * Replaces offsuitValues when both cards have the same suit (card.value / 13); every entry on
     * its diagonal is -999.
     */
    private static int[][] suitedValues;
    private HandEvaluator evaluator;
    private PokerTable table;
    /**
     * Created in the constructor; each decide method draws one roll from it through randomPercent.
     */
    private Random random;

    static {
        offsuitValues = new int[13][];
        offsuitValues[0] = new int[]{-5, -11, -9, -8, -9, -9, -8, -8, -9, -10, -11, -12, -16};
        offsuitValues[1] = new int[]{-11, -4, -10, -8, -9, -9, -9, -9, -9, -11, -10, -12, -16};
        offsuitValues[2] = new int[]{-9, -10, -2, -9, -8, -8, -9, -9, -9, -10, -10, -12, -15};
        offsuitValues[3] = new int[]{-8, -8, -9, -2, -10, -8, -8, -9, -9, -11, -11, -12, -15};
        offsuitValues[4] = new int[]{-9, -9, -8, -10, 5, -9, -9, -9, -9, -10, -12, -11, -16};
        offsuitValues[5] = new int[]{-9, -9, -8, -8, -9, 9, -12, -9, -9, -11, -12, -12, -14};
        offsuitValues[6] = new int[]{-8, -9, -9, -8, -9, -12, 17, -11, -10, -11, -12, -12, -13};
        offsuitValues[7] = new int[]{-8, -9, -9, -9, -9, -9, -11, 26, -10, -12, -11, -12, -11};
        offsuitValues[8] = new int[]{-9, -9, -9, -9, -9, -9, -10, -10, 46, -8, -8, -7, -1};
        offsuitValues[9] = new int[]{-10, -11, -10, -11, -10, -11, -11, -12, -8, 82, -5, -2, 10};
        offsuitValues[10] = new int[]{-11, -10, -10, -11, -12, -12, -12, -11, -8, -5, 126, 10, 26};
        offsuitValues[11] = new int[]{-12, -12, -12, -12, -11, -12, -12, -12, -7, -2, 10, 186, 51};
        offsuitValues[12] = new int[]{-16, -16, -15, -15, -16, -14, -13, -11, -1, 10, 26, 51, 274};
        suitedValues = new int[13][];
        suitedValues[0] = new int[]{-999, -12, -11, -11, -12, -12, -11, -13, -13, -13, -13, -10, -2};
        suitedValues[1] = new int[]{-12, -999, -10, -9, -11, -13, -13, -13, -10, -13, -11, -8, 0};
        suitedValues[2] = new int[]{-11, -10, -999, -6, -5, -8, -14, -13, -13, -10, -11, -7, 5};
        suitedValues[3] = new int[]{-11, -9, -6, -999, -8, -9, -11, -12, -10, -14, -9, -6, 8};
        suitedValues[4] = new int[]{-12, -11, -5, -8, -999, -3, -8, -11, -12, -11, -9, -5, -2};
        suitedValues[5] = new int[]{-12, -13, -8, -9, -3, -999, -5, -5, -7, -9, -8, -3, 6};
        suitedValues[6] = new int[]{-11, -13, -14, -11, -8, -5, -999, -4, -1, -8, -6, -3, 6};
        suitedValues[7] = new int[]{-13, -13, -13, -12, -11, -5, -4, -999, 0, -2, -1, 3, 15};
        suitedValues[8] = new int[]{-13, -10, -13, -10, -12, -7, -1, 0, -999, 9, 8, 15, 29};
        suitedValues[9] = new int[]{-13, -13, -10, -14, -11, -9, -8, -2, 9, -999, 19, 25, 42};
        suitedValues[10] = new int[]{-13, -11, -11, -9, -9, -8, -6, -1, 8, 19, -999, 36, 59};
        suitedValues[11] = new int[]{-10, -8, -7, -6, -5, -3, -3, 3, 15, 25, 36, -999, 85};
        suitedValues[12] = new int[]{-2, 0, 5, 8, -2, 6, 6, 15, 29, 42, 59, 85, -999};
    }

    /**
     * Returns 0 to 99: nextInt() % 100 lies between -99 and 99, and Math.abs folds that onto the
     * non-negative side.
     */
    private int randomPercent(final int n) {
        return Math.abs(this.random.nextInt() % 100);
    }

    public Advisor(HandEvaluator evaluator, PokerTable table) {
        random = new Random();
        this.evaluator = evaluator;
        this.table = table;
    }

    public final int decideByHandRank() {
        // The two hole cards are read by index 0 and 1, then every community card dealt so far is
        // added after them.
        final Card currentPlayerCard = this.table.getCurrentPlayerCard(0);
        final Card currentPlayerCard2 = this.table.getCurrentPlayerCard(1);
        final Hand hand = new Hand();
        hand.addCard(currentPlayerCard);
        hand.addCard(currentPlayerCard2);
        for (int i = 0; i < this.table.getCommunityCount(); ++i) {
            hand.addCard(this.table.getCommunityCard(i));
        }
        // evaluate yields a Hand object, so holeCardsUsed counts 0, 1 or 2 by matching each hole
        // card against it.
        final Hand bestHand = HandEvaluator.evaluate(hand);
        int holeCardsUsed = 0;
        if (bestHand.containsCard(currentPlayerCard)) {
            ++holeCardsUsed;
        }
        if (bestHand.containsCard(currentPlayerCard2)) {
            ++holeCardsUsed;
        }
        // The stake roll comes before any rank test: a roll at or below the current player's stake
        // returns 5 whatever the hand is.
        final int roll = this.randomPercent(100);
        if (roll <= OpponentRoster.getOpponentStake(this.table.getCurrentPlayer())) {
            return 5;
        }
        // Ranks are tested in the order 0, 1, 2 and the first match decides; rank 0 always gives
        // 4.
        if (HandEvaluator.hasRank(bestHand, 0)) {
            return 4;
        }
        if (HandEvaluator.hasRank(bestHand, 1)) {
            // Example: rank 1 with one raise and both hole cards in the best hand fails this test
            // and returns 2; two raises, or a best hand made only from board cards, returns 4.
            if (this.table.getRaiseCount() > 1 || holeCardsUsed == 0) {
                return 4;
            }
            return 2;
        }
        else if (HandEvaluator.hasRank(bestHand, 2)) {
            // With rank 2, 5 comes back only when there has been at least one raise and both hole
            // cards are used; every other case gives 2.
            if (this.table.getRaiseCount() == 0 || holeCardsUsed <= 1) {
                return 2;
            }
            return 5;
        }
        else {
            // For any other rank: a board-only hand gives 2, exactly one raise with one hole card
            // used gives 2, and everything else gives 5.
            if (holeCardsUsed == 0) {
                return 2;
            }
            if (this.table.getRaiseCount() == 1 && holeCardsUsed == 1) {
                return 2;
            }
            return 5;
        }
    }

    /**
     * turnDealt chooses the unseen-card divisor (46 instead of 47) and is the only way into the
     * rank 2 branch.
     */
    public final int decideByOuts(final boolean turnDealt) {
        final Deck deck = new Deck();
        final Card currentPlayerCard = this.table.getCurrentPlayerCard(0);
        final Card currentPlayerCard2 = this.table.getCurrentPlayerCard(1);
        final Hand hand = new Hand();
        hand.addCard(currentPlayerCard);
        hand.addCard(currentPlayerCard2);
        for (int i = 0; i < this.table.getCommunityCount(); ++i) {
            hand.addCard(this.table.getCommunityCard(i));
        }
        // Baseline score of the current cards; each candidate card is judged against it.
        final int rankValue = HandEvaluator.rankValue(hand);
        int outs = 0;
        // count the unseen cards that would improve the hand
        for (int j = 0; j < 52; ++j) {
            boolean skip = false;
            // Each of the 52 deals from a fresh Deck is treated as a candidate, and its rank is
            // value % 13.
            final Card deal = deck.deal();
            final int rank = deal.value % 13;
            // A card already held or already on the board is not unseen, so it can never count as
            // an out.
            if (currentPlayerCard.matches(deal) || currentPlayerCard2.matches(deal)) {
                skip = true;
            }
            if (!skip) {
                for (int k = 0; k < this.table.getCommunityCount(); ++k) {
                    if (deal.matches(this.table.getCommunityCard(k))) {
                        skip = true;
                        break;
                    }
                }
            }
            if (!skip) {
                // a card that only pairs the board is not an out
                for (int l = 0; l < this.table.getCommunityCount(); ++l) {
                    final Card communityCard = this.table.getCommunityCard(l);
                    // Example: with a 7 on the board and no 7 in hand, every other 7 is skipped;
                    // if a hole card is also a 7, the remaining 7s are still tried.
                    if (rank == communityCard.value % 13 && rank != currentPlayerCard.value % 13 && rank != currentPlayerCard2.value % 13) {
                        skip = true;
                        break;
                    }
                }
            }
            if (!skip) {
                // The candidate is added, scored, then removed again by decrementing the count in
                // cards[0], so one Hand object is reused for every candidate.
                hand.addCard(deal);
                if (HandEvaluator.rankValue(hand) > rankValue) {
                    ++outs;
                }
                if (hand.cards[0] > 0) {
                    --hand.cards[0];
                }
            }
        }
        // This is an integer percentage of the unseen cards. Example: 9 outs gives 900 / 47 = 19
        // after the flop and 900 / 46 = 19 after the turn.
        int outPercent = outs * 100 / 47;
        if (turnDealt) {
            outPercent = outs * 100 / 46;
        }
        // The amount still owed to match the current bet.
        final int toCall = this.table.getCurrentBet() - this.table.getCurrentPlayerBet();
        final int fairShare = 100 / this.table.countActivePlayers();
        int potOdds = 0;
        if (this.table.getMainPotSize() > 0) {
            // Example: owing 20 into a main pot of 100 gives potOdds 20; with 4 active players the
            // fallback fairShare would be 25.
            potOdds = toCall * 100 / this.table.getMainPotSize();
        }
        // An empty pot, exactly one raise, or nothing to call all replace the ratio with the even
        // share.
        if (this.table.getMainPotSize() == 0 || this.table.getRaiseCount() == 1 || toCall == 0) {
            potOdds = fairShare;
        }
        // The roll happens only after the out count, so the full count runs even when the roll
        // returns 5.
        final int roll = this.randomPercent(100);
        if (roll <= OpponentRoster.getOpponentStake(this.table.getCurrentPlayer())) {
            return 5;
        }
        if (HandEvaluator.isRank(rankValue, 0)) {
            // Example with style 1 and potOdds 20: outPercent below 17 returns 4, above 27 returns
            // 5, and 17 to 27 returns 2. Each step of style raises the lower cut-off by 3 and
            // lowers the upper one by 3.
            if (outPercent < potOdds - 6 + 3 * OpponentRoster.getOpponentStyle(this.table.getCurrentPlayer())) {
                return 4;
            }
            if (outPercent > potOdds + 10 - 3 * OpponentRoster.getOpponentStyle(this.table.getCurrentPlayer())) {
                return 5;
            }
            return 2;
        }
        else if (HandEvaluator.isRank(rankValue, 1)) {
            // Rank 1 uses the same two cut-offs as rank 0.
            if (outPercent < potOdds - 6 + 3 * OpponentRoster.getOpponentStyle(this.table.getCurrentPlayer())) {
                return 4;
            }
            if (outPercent > potOdds + 10 - 3 * OpponentRoster.getOpponentStyle(this.table.getCurrentPlayer())) {
                return 5;
            }
            return 2;
        }
        else if (turnDealt && HandEvaluator.isRank(rankValue, 2)) {
            // Rank 2 reaches this branch only after the turn: no raise yet gives 2, otherwise 5.
            // Before the turn, rank 2 falls through to the final 5.
            if (this.table.getRaiseCount() == 0) {
                return 2;
            }
            return 5;
        }
        else {
            return 5;
        }
    }

    public final int decideByTableValue() {
        int handValue = 0;
        // Hand positions are 1-based, so getCard(1) and getCard(2) are the first two cards of the
        // current hand.
        final Hand currentHand = this.table.getCurrentHand();
        final Card card = currentHand.getCard(1);
        final Card card2 = currentHand.getCard(2);
        final int rank1 = card.value % 13;
        final int rank2 = card2.value % 13;
        final int suit = card.value / 13;
        // Suit is value / 13 and rank is value % 13; when the suits are equal, the suited table is
        // used.
        if (suit == card2.value / 13) {
            handValue = Advisor.suitedValues[rank1][rank2];
        }
        else {
            handValue = Advisor.offsuitValues[rank1][rank2];
        }
        final int roll = this.randomPercent(100);
        // Under the roll a separate rule applies: a negative table value gives 2 and anything else
        // gives 5.
        if (roll <= OpponentRoster.getOpponentStake(this.table.getCurrentPlayer())) {
            if (handValue < 0) {
                return 2;
            }
            return 5;
        }
        else if (handValue < -10) {
            return 4;
        }
        else if (handValue < 0) {
            if (this.table.getRaiseCount() <= 1) {
                return 2;
            }
            return 4;
        }
        else if (handValue < 10) {
            if (this.table.getRaiseCount() == 0) {
                return 5;
            }
            if (this.table.getRaiseCount() <= 1) {
                return 2;
            }
            return 4;
        }
        else {
            if (handValue < 20) {
                if (this.table.getRaiseCount() <= 1) {
                    return 5;
                }
                if (this.table.getRaiseCount() <= 2) {
                    return 2;
                }
                return 4;
            }
            else {
                return 5;
            }
        }
    }
}
