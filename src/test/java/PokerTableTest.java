import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Plays whole hands through PokerTable's own calls, in the order the game screen makes them.
 */
public class PokerTableTest {
    private PokerTable table;
    /**
     * Chips left over when a pot splits unevenly, counted so the chip total still balances.
     */
    private int lostToSplits;

    @Test
    public void handsConserveChipsAndPayTheBestHand() {
        OpponentRoster.assignOpponents(0);
        table = new PokerTable();
        PokerTable.setBaseBet(10);
        table.setPlayerCount(4);
        // The total every seat's stack must add up to with lostToSplits, 5 stacks of 1000.
        int total = 5 * 1000;
        boolean showdownSeen = false;
        boolean foldOutSeen = false;
        // Plays until both a showdown and a fold-out have been seen, giving up after 100 hands.
        for (int hand = 0; hand < 100 && !(showdownSeen && foldOutSeen); hand++) {
            // Hand 0 is played without startHand, so the table is already ready for a first hand
            // after setPlayerCount.
            if (hand > 0) {
                table.startHand();
            }
            if (playHand()) {
                showdownSeen = true;
                checkShowdown();
            } else {
                foldOutSeen = true;
                int winner = table.findWinnerSeat(0);
                assertEquals(1, table.getWinnerCount());
                // A hand won by folds leaves the winner no best hand to highlight.
                for (int i = 0; i < table.getCommunityCount(); i++) {
                    assertFalse(table.hasCard(winner, table.getCommunityCard(i)));
                }
            }
            int chips = 0;
            for (int seat = 0; seat < table.getPlayerCount(); seat++) {
                chips += table.getPlayerChips(seat);
            }
            // No chips may appear or vanish in a hand beyond the split remainders.
            assertEquals("hand " + hand, total, chips + lostToSplits);
        }
        assertTrue(showdownSeen && foldOutSeen);
    }

    @Test
    public void shortStacksGoAllInWithoutBreakingTheBet() {
        OpponentRoster.assignOpponents(0);
        PokerTable.setBaseBet(10);
        table = new PokerTable();
        // Pre-flop, 15 chips cover the big blind's 10 but not a full raise: the all-in raise is
        // open, as the full raise is after a normal big blind.
        table.setStartingChips(15);
        table.setPlayerCount(2);
        postBlinds();
        assertTrue(table.hasAction(64));

        // Two folds give the big blind the small blind's chips, so the stacks differ next hand.
        table.setStartingChips(30);
        table.setPlayerCount(2);
        postBlinds();
        table.performAction(4);
        table.performAction(4);
        table.endRound(true);
        table.startHand();
        postBlinds();
        table.performAction(5);
        table.performAction(5);
        table.performAction(6);
        assertEquals(30, table.getCurrentBet());
        // 5 chips left against 10 owed: the all-in call must not lower the bet.
        table.performAction(6);
        assertEquals(30, table.getCurrentBet());
    }

    /** Posts the blinds the way the game screen starts each hand. */
    private void postBlinds() {
        table.postSmallBlind();
        table.postBigBlind();
        table.resetStage();
    }

    /** Returns true when the hand went to a showdown, false when all but one folded. */
    private boolean playHand() {
        postBlinds();
        while (true) {
            // Betting on this street stops when complete or when the seat to act is the only one
            // left.
            while (!table.isBettingComplete() && !table.isLastActive(table.getCurrentPlayer())) {
                int action = table.chooseAction();
                // Turning 4 into 1 where 1 is allowed, and 0 into 1 always, keeps the choices
                // within what the test covers.
                if (action == 4 && table.hasAction(1)) {
                    action = 1;
                }
                if (action == 0) {
                    action = 1;
                }
                table.performAction(action);
            }
            if (table.isLastActive(table.getCurrentPlayer())) {
                table.endRound(true);
                paid();
                return false;
            }
            // At stage 8, endRound pays the last pot. The loop then pays the others from the
            // next-to-last down to 0, recording each split remainder.
            if (table.getStage() == 8) {
                table.endRound(false);
                paid();
                for (int pot = table.getPotCount() - 2; pot >= 0; pot--) {
                    table.awardPot(pot);
                    paid();
                }
                return true;
            }
            table.advanceStreet();
        }
    }

    private void paid() {
        // An uneven split keeps the remainder, e.g. 25 chips over 2 winners pays 12 each and
        // leaves 1.
        lostToSplits += table.getLastPotSize() % table.getWinnerCount();
    }

    private void checkShowdown() {
        assertEquals(5, table.getCommunityCount());
        int best = -1;
        for (int seat = 0; seat < table.getPlayerCount(); seat++) {
            // A seat with no first card was dealt no cards and holds no hand.
            if (!table.isFolded(seat) && table.getPlayerCard(seat, 0) != null) {
                Hand cards = new Hand();
                cards.addCard(table.getPlayerCard(seat, 0));
                cards.addCard(table.getPlayerCard(seat, 1));
                for (int i = 0; i < 5; i++) {
                    cards.addCard(table.getCommunityCard(i));
                }
                int rank = HandEvaluator.rankOf(HandEvaluator.evaluate(cards));
                // The hand the table stored must rank the same as a fresh evaluation of the seven
                // cards.
                assertEquals(rank, HandEvaluator.rankOf(table.getPlayerHand(seat)));
                best = Math.max(best, rank);
            }
        }
        // Winners are checked only with a single pot, since side pots can have different winners.
        if (table.getPotCount() == 1) {
            int winners = 0;
            for (int seat = 0; seat < table.getPlayerCount(); seat++) {
                boolean holdsBest = !table.isFolded(seat) && table.getPlayerCard(seat, 0) != null
                        && HandEvaluator.rankOf(table.getPlayerHand(seat)) == best;
                assertEquals("seat " + seat, holdsBest, table.isWinner(seat));
                if (holdsBest) {
                    winners++;
                    // Each winner gets the pot divided by the winner count, rounded down.
                    assertEquals(table.getLastPotSize() / table.getWinnerCount(), table.getWinnings(seat));
                }
            }
            assertEquals(winners, table.getWinnerCount());
        }
    }
}
