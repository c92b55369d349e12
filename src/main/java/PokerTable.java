/*
 * Runs hands of limit hold'em for up to seven seats. startHand moves the button and deals two hole
 * cards to each seat in play, postSmallBlind and postBigBlind open the betting, and each round
 * then needs performAction calls until isBettingComplete, with advanceStreet dealing flop, turn
 * and river between rounds. After each of these steps updateLegalActions moves currentPlayer to
 * the next seat that can act and rebuilds the actionFlags bitmask that hasAction, getActionCode
 * and chooseAction read. Chips bet in a round stay in each seat's bet and in the running mainPot
 * total until advanceStreet or endRound sweeps them, through buildSidePot, into Pot objects that
 * record which seats may win them. endRound pays the last pot, and awardPot pays any other pot by
 * index.
 */
import java.util.Vector;

/**
 * The PokerTable class contains all gameplay information including:
 *
 * The settings of the game such as starting chips and blind amounts.
 * Array of PokerPlayers in the match.
 * Game sequence information such as dealer, blinds, folds, and bets.
 * Handler for showdowns and winner determination.
 *
 * The PokerTable class maintains the current game stage as well as rules
 * about the current game stage and actions.
 */

public final class PokerTable {

    /* GAME SETTINGS */
    private static int smallBlind = 5;
    /**
     * Blind and bet sizes are static, so setBaseBet changes them for every table at once;
     * bigBetSize replaces smallBetSize once stage reaches 6, after the turn is dealt.
     */
    private static int bigBlind = 10;
    public static int smallBetSize = 10;
    public static int bigBetSize = 20;
    private int startingChips = 1000;
    /**
     * Bitmask of the moves open to currentPlayer, rebuilt by updateLegalActions: 1 check, 2 call,
     * 4 call all-in, 8 bet, 16 bet all-in, 32 raise, 64 raise all-in, 128 fold, 256 complete bet;
     * actionCount is the number of bits set.
     */
    private int actionFlags = 0;
    private int actionCount = 0;
    /**
     * Stage codes: 0 preflop, 4 after the flop, 6 after the turn, 8 after the river, 10 or 11 once
     * endRound has run (11 when pots were merged), 12 or 13 after setShowdownPending.
     */
    private int stage = 0;
    private int dealerSeat = 0;
    private Advisor advisor;
    private HandEvaluator evaluator;
    private Hand communityCards;
    private Deck deck;
    /**
     * currentBet is the total every seat must match this round; lastRaise is the latest raise
     * size, which decides whether a full raise or only a bet completion is offered; raiseCount
     * caps bets and raises at four per round.
     */
    private int currentBet = 0;
    private int lastRaise = 0;
    /**
     * Stays -1 until a seat checks, calls, bets or raises this round; a bet or raise always takes
     * it over, a check or call only while it is unset.
     */
    private int lastAggressor = -1;
    private int raiseCount = 0;
    /**
     * mainPot is a running total of chips committed this hand, read by getMainPotSize; payouts
     * come from the Pot objects collected in pots, not from this total.
     */
    private Pot mainPot;
    /**
     * Holds swept bets and seat eligibility until it is appended to pots, either by buildSidePot
     * or by a sweep in endRound.
     */
    private Pot currentPot;
    private Vector pots;
    private int lastPotSize = 0;
    private int winnerCount = 0;
    private String winnerNames = "";
    /**
     * currentPlayer is the seat to act; lastActor is the seat that held the turn before
     * updateLegalActions last moved it, which getLastActorAction and getLastActorBet report on.
     */
    private int currentPlayer = 0;
    private int lastActor = 0;
    private int playerCount = 0;
    private int activeSeats = 0;
    /**
     * Fixed at seven slots, so playerCount must never exceed 7 or resetTable runs past the array.
     */
    private PokerPlayer[] players = new PokerPlayer[7];
    private boolean showdownPending = false;
    private int pendingCount = 0;

    // Preset board and hole cards
    private String[] fixedBoardCards = {
        "2d",
        "5c",
        "7c",
        "9d",
        "Qh"};
    private String[][] fixedHoleCards = {
        {
            "Ad",
            "As"
        },
        {
            "Ac",
            "Ah"
        },
        {
            "10h",
            "2s"
        },
        {
            "Ks",
            "Jh"
        },
        {
            "4d",
            "2h"
        },
        {
            "5s",
            "9c"
        },
        {
            "Js",
            "Kh"
        }
    };

    // Preset chip stacks and sitting-out flags
    private int[] startingStacks = {
        10000,
        10000,
        10000,
        10000,
        10000,
        10000,
        10000
    };

    private boolean[] sittingOut = {
        false,
        false,
        false,
        false,
        false,
        true,
        false
    };

    /**
     * Indexed by action code: 1 check, 2 call, 3 bet, 4 fold, 5 raise, 6 all-in, 7 and 8 the
     * blinds, 9 complete bet; performAction prints from it, so codes passed there must stay within
     * its length.
     */
    public static final String[] actionDescriptions = {
        "None", "Checks", "Calls", "Bets", "Folds", "Raises", "Goes All-In with", "Small Blind", "Big Blind", "Completes Bet"
    };

    public static final String[] actionShortNames = {
        "None", "Check", "Call", "Bet", "Fold", "Raise", "Go All-In with", "Small Blind", "Big Blind", "Complete Bet"};

    /**
     * Builds a seven-seat table and deals the first hand at once; resetTable puts dealerSeat at
     * -1, so seat 0 is the first seat startHand tries for the button.
     */
    public PokerTable() {
        evaluator = new HandEvaluator();
        advisor = new Advisor(evaluator, this);
        dealerSeat = -1;
        playerCount = 7;
        stage = -1;
        resetTable();
    }

    /**
     * Takes effect only at the next resetTable; zero and negative values are ignored.
     */
    public final void setStartingChips(int chips) {
        if (chips > 0) {
            startingChips = chips;
        }
    }

    /**
     * Derives every size from one number: baseBet 10 gives small bet 10, big bet 20, blinds 5 and
     * 10; an odd baseBet such as 7 gives a small blind of 3 by integer division.
     */
    public static void setBaseBet(int baseBet) {
        if (baseBet > 0) {
            smallBetSize = baseBet;
            bigBetSize = baseBet << 1;
            smallBlind = baseBet / 2;
            bigBlind = baseBet;
        }
    }

    /**
     * The human seat is added to the opponent count, so at most six opponents fit; the table then
     * restarts with fresh stacks.
     */
    public final void setPlayerCount(int opponentCount) {
        playerCount = opponentCount + 1;
        resetTable();
    }

    /**
     * Discards every player, pot and the board, gives each seat startingChips and deals a new
     * hand.
     */
    public final void resetTable() {
        dealerSeat = -1;
        currentPot = new Pot();
        mainPot = new Pot();
        pots = new Vector();
        communityCards = new Hand();
        activeSeats = playerCount;

        int seat;
        for (seat = 0; seat < playerCount; ++seat) {
            players[seat] = new PokerPlayer();
            players[seat].cash = startingChips;
            currentPot.activePlayers[seat] = true;
        }

        startHand();
    }

    /**
     * Clears per-hand betting state, marks every seat not reported by isAllIn(false) as in the pot
     * and counts it in activeSeats, moves the button, and deals fresh hole cards from a newly
     * shuffled deck.
     */
    public final void startHand() {
        stage = 0;
        raiseCount = 0;
        currentBet = 0;
        lastRaise = 0;
        currentPot.reset();
        mainPot.reset();
        pots.removeAllElements();
        lastAggressor = -1;
        winnerCount = 0;
        activeSeats = 0;

        int seat;

        int found;
        for (seat = 0; seat < playerCount; ++seat) {
            players[seat].reset();
            if (!players[seat].isAllIn(false)) {
                currentPot.activePlayers[seat] = true;
                ++activeSeats;
            }
        }

        // Move the dealer button to the next seat still in the game
        for (found = 0; found == 0; ) {
            // Needs at least one seat for which isAllIn(false) is false, or this search never
            // stops.
            ++dealerSeat;
            if (dealerSeat == playerCount) {
                dealerSeat = 0;
            }

            if (!players[dealerSeat].isAllIn(false)) {
                found = 1;
            }
        }

        currentPlayer = dealerSeat;
        lastActor = currentPlayer;
        // With three or more seats in play the turn moves past the button to the next seat able to
        // act; heads-up the dealer stays currentPlayer.
        if (activeSeats > 2) {
            updateLegalActions();
            lastActor = currentPlayer;
        }

        deck = new Deck();
        deck.shuffle();

        // Cards go out from seat 0 in seat order, two at a time; seats skipped here hold no hole
        // cards for this hand.
        for (seat = 0; seat < playerCount; ++seat) {
            if (!players[seat].isAllIn(false)) {
                players[seat].addCard(deck.deal());
                players[seat].addCard(deck.deal());
            }
        }

        communityCards = new Hand();
    }

    /**
     * Hands the turn to the next seat that has not folded or gone all in and computes which moves
     * it may make, so every betting step must call it after changing currentBet, lastRaise or a
     * seat's bet.
     */
    private void updateLegalActions() {
        int startSeat = currentPlayer;
        lastActor = currentPlayer;

        // Advance to the next player who can still act, stopping after a full lap
        for (int found = 0; found == 0; ) {
            ++currentPlayer;
            if (currentPlayer == playerCount) {
                currentPlayer = 0;
            }

            // After a full lap the search stops on the starting seat; the flags below then stay
            // zero unless that seat can still act.
            if (currentPlayer != startSeat) {
                if (players[currentPlayer].folded
                        || players[currentPlayer].wentAllIn
                        || players[currentPlayer].isAllIn(false)) {
                    continue;
                }

                found = 1;
            } else {
                found = 1;
            }
        }

        actionFlags = 0;
        actionCount = 0;
        if (!players[currentPlayer].folded
                && !players[currentPlayer].wentAllIn
                && !players[currentPlayer].isAllIn(false)) {
            // toCall is what the seat still owes; betSize is the small bet preflop and on the
            // flop, the big bet from stage 6 on.
            int toCall = currentBet - players[currentPlayer].bet;
            int betSize = smallBetSize;
            if (stage >= 6) {
                betSize = bigBetSize;
            }

            // Folding is always offered to a seat that can act.
            actionFlags |= 128;
            ++actionCount;
            if (players[currentPlayer].bet >= currentBet) {
                actionFlags |= 1;
                ++actionCount;
            }

            // Example: currentBet 10, seat bet 5, cash 100, stage 0, no raise yet: toCall 5 gives
            // fold, call and raise (cash 100 > 15), so flags are 128|2|32 = 162 and actionCount is
            // 3.
            if (toCall > 0 && players[currentPlayer].cash > toCall) {
                actionFlags |= 2;
                ++actionCount;
            }

            // A full raise needs a live bet, fewer than four raises, a last raise of at least half
            // a bet and more chips than the call plus one bet.
            if (raiseCount < 4 && currentBet > 0 && (lastRaise == 0 || lastRaise >= betSize / 2) && players[currentPlayer].cash > toCall + betSize) {
                actionFlags |= 32;
                ++actionCount;
            }

            // Offered after a short raise: with betSize 10 and a lastRaise of 4 (below 5), the
            // seat may add 6 on top of the call to bring the raise up to a full bet.
            if (lastRaise > 0 && lastRaise < betSize / 2 && players[currentPlayer].cash > toCall + (betSize - lastRaise)) {
                actionFlags |= 256;
                ++actionCount;
            }

            if (currentBet == 0 && players[currentPlayer].cash > betSize) {
                actionFlags |= 8;
                ++actionCount;
            }

            // A stack no larger than the amount owed can only call by going all in.
            if (toCall > 0 && players[currentPlayer].cash <= toCall) {
                actionFlags |= 4;
                ++actionCount;
            }

            // Nothing owed and a stack of one bet or less allows only an all-in bet, also when the
            // seat has already matched a live bet.
            if (toCall == 0 && players[currentPlayer].cash <= betSize) {
                actionFlags |= 16;
                ++actionCount;
            }

            // Same conditions as a full raise, except that the stack covers the call but not the
            // call plus a full bet.
            if (raiseCount < 4 && currentBet > 0 && (lastRaise == 0 || lastRaise >= betSize / 2) && toCall > 0 && players[currentPlayer].cash > toCall && players[currentPlayer].cash <= toCall + betSize) {
                actionFlags |= 64;
                ++actionCount;
            }

            System.out.println("\nActive PokerPlayer Actions - PokerPlayer " + currentPlayer + " (" + actionCount + ") -------------------------");
            System.out.println("Can Check ......... " + hasAction(1));
            System.out.println("Can Call .......... " + hasAction(2));
            System.out.println("Can Call All-In ... " + hasAction(4));
            System.out.println("Can Bet ........... " + hasAction(8));
            System.out.println("Can Bet All-In .... " + hasAction(16));
            System.out.println("Can Raise ......... " + hasAction(32));
            System.out.println("Can Raise All-In .. " + hasAction(64));
            System.out.println("Can Fold .......... " + hasAction(128));
            System.out.println("Can Complete Bet .. " + hasAction(256));
            System.out.println("CurrentRaise=" + lastRaise);
        }
    }

    /**
     * Closes betting for the hand: splits side pots, sweeps the remaining bets into currentPot,
     * prints the pots, then pays the last pot; with mergePots every pot is combined and the
     * remaining seats share it.
     */
    public final void endRound(boolean mergePots) {
        while (buildSidePot()) {
            // Split off side pots until none remain
        }

        int seat;
        for (seat = 0; seat < playerCount; ++seat) {
            currentPot.addToPot(players[seat].bet);
            players[seat].bet = 0;
            players[seat].lastAction = 0;
        }

        // Counts the seats still eligible for the pot being built; the count only decides whether
        // that pot is kept.
        int activeCount = 0;

        for (int i = 0; i < currentPot.activePlayers.length; ++i) {
            if (currentPot.activePlayers[i]) {
                ++activeCount;
            }
        }

        // A pot is added only if some seat can win it and it holds chips.
        if (activeCount > 0 && currentPot.pot > 0) {
            pots.addElement(currentPot);
        }

        System.out.println("-- Pots -------------------------------------------");

        for (int i = 0; i < pots.size(); ++i) {
            System.out.println(((Pot) pots.elementAt(i)).toString());
        }

        System.out.println("---------------------------------------------------");
        // The merged pot carries no eligibility; distributePot's stage 11 branch picks the winners
        // from fold and chip state instead.
        if (mergePots) {
            Pot merged = new Pot();

            for (int i = 0; i < pots.size(); ++i) {
                merged.addToPot(((Pot) pots.elementAt(i)).pot);
            }

            pots.removeAllElements();
            pots.addElement(merged);
            stage = 11;
        } else {
            stage = 10;
        }

        // pots must hold at least one pot here, since Vector.lastElement throws
        // NoSuchElementException on an empty Vector; earlier pots are left for awardPot.
        distributePot((Pot) pots.lastElement());
    }

    /**
     * Pays the pot at potIndex using the stage endRound set, so it must run after endRound;
     * getPotCount gives the valid range.
     */
    public final void awardPot(int potIndex) {
        distributePot((Pot) pots.elementAt(potIndex));
    }

    public final int getPotCount() {
        return pots.size();
    }

    public final boolean isWinner(int seat) {
        return players[seat].winner;
    }

    public final int getWinnerCount() {
        return winnerCount;
    }

    /**
     * winnerIndex counts winners in seat order from 0: with winners at seats 2 and 5, index 0
     * gives 2, index 1 gives 5 and index 2 gives -1.
     */
    public final int findWinnerSeat(int winnerIndex) {
        int found = -1;

        for (int seat = 0; seat < playerCount; ++seat) {
            if (players[seat].winner) {
                ++found;
            }

            if (found == winnerIndex) {
                return seat;
            }
        }

        return -1;
    }

    public final String getHandDescription(int seat) {
        return HandEvaluator.describe(players[seat].bestHand);
    }

    /**
     * bestHand keeps its card count in cards[0] and its cards from position 1, hence the offset.
     */
    public final boolean hasCard(int seat, Card card) {
        Hand hand = players[seat].bestHand;

        for (int i = 0; i < hand.cards[0]; ++i) {
            Card held = hand.getCard(i + 1);
            if (held.matches(card)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Picks the winners of one pot, adds the evenly split chips to their stacks and records
     * lastPotSize and winnerNames; losers also go through addCash with 0.
     */
    private void distributePot(Pot pot) {
        winnerNames = "";
        lastPotSize = pot.pot;
        int seat;
        // Merged pot: every seat that has not folded and is not reported by isAllIn(false) shares
        // it, with no hand comparison.
        if (stage == 11) {
            winnerCount = 0;

            for (seat = 0; seat < playerCount; ++seat) {
                if (!players[seat].folded && !players[seat].isAllIn(false)) {
                    players[seat].winner = true;
                    ++winnerCount;
                } else {
                    players[seat].winner = false;
                }
            }

            // Integer division leaves the remainder in the pot: 25 chips for 2 winners pays 12
            // each and leaves 1; at least one winner is needed to avoid division by zero.
            int share = pot.pot / winnerCount;

            for (seat = 0; seat < playerCount; ++seat) {
                if (players[seat].winner) {
                    players[seat].addCash(share);
                    pot.removeFromPot(share);
                } else {
                    players[seat].addCash(0);
                }
            }

            mainPot.removeFromPot(mainPot.pot);
        } else {
            // Every seat is evaluated, folded ones too, from its two hole cards plus five board
            // cards, so this path needs the full board dealt.
            for (seat = 0; seat < playerCount; ++seat) {
                Hand cards = new Hand();
                cards.addCard(players[seat].getCard(0));
                cards.addCard(players[seat].getCard(1));

                // Community cards are read from position 1 because position 0 of a Hand holds the
                // count.
                for (int i = 0; i < 5; ++i) {
                    cards.addCard(communityCards.getCard(i + 1));
                }

                Hand best = HandEvaluator.evaluate(cards);
                players[seat].bestHand = best;
                // A higher hand rank wins.
                players[seat].handRank = HandEvaluator.rankOf(best);
            }

            int bestRank = -1;

            // winnerNames lists every unfolded seat eligible for this pot, gathered before ranks
            // are compared.
            for (seat = 0; seat < playerCount; ++seat) {
                if (!players[seat].folded && pot.activePlayers[seat]) {
                    if (winnerNames.length() > 0) {
                        winnerNames = winnerNames + ", " + OpponentRoster.getPlayerName(seat);
                    } else {
                        winnerNames = winnerNames + OpponentRoster.getPlayerName(seat);
                    }

                    // Only the highest rank among eligible, unfolded seats counts; equal ranks tie
                    // and share.
                    if (bestRank == -1 || players[seat].handRank > bestRank) {
                        bestRank = players[seat].handRank;
                    }
                }
            }

            winnerCount = 0;

            for (seat = 0; seat < playerCount; ++seat) {
                if (!players[seat].folded && pot.activePlayers[seat]) {
                    if (players[seat].handRank == bestRank) {
                        players[seat].winner = true;
                        ++winnerCount;
                    } else {
                        players[seat].winner = false;
                    }
                } else {
                    players[seat].winner = false;
                }
            }

            // Example: ranks 5, 7 and 7 on a 101-chip pot give two winners at 50 each, with
            // mainPot reduced by all 101 beforehand.
            mainPot.removeFromPot(pot.pot);
            int share = pot.pot / winnerCount;

            for (seat = 0; seat < playerCount; ++seat) {
                if (players[seat].winner) {
                    players[seat].addCash(share);
                    pot.removeFromPot(share);
                } else {
                    players[seat].addCash(0);
                }
            }
        }
    }

    public final int getWinnings(int seat) {
        return players[seat].cashAdded;
    }

    public final int getLastPotSize() {
        return lastPotSize;
    }

    public final String getWinnerNames() {
        return winnerNames;
    }

    /**
     * Ends a betting round: sweeps bets into pots as endRound does, deals the next board cards,
     * moves the stage on and opens a new round from the seat after the button.
     */
    public final void advanceStreet() {
        while (buildSidePot()) {
            // Split off side pots until none remain
        }

        for (int seat = 0; seat < playerCount; ++seat) {
            currentPot.addToPot(players[seat].bet);
            players[seat].bet = 0;
            players[seat].lastAction = 0;
        }

        // After the river there is nothing to deal, so the betting state and turn stay as they
        // were.
        if (stage == 8) {
            return;
        }

        int i;
        if (stage == 0) {
            for (i = 0; i < 3; ++i) {
                communityCards.addCard(deck.deal());
            }

            System.out.println("Dealing FLOP");
            stage = 4;
        } else if (stage == 4) {
            communityCards.addCard(deck.deal());
            stage = 6;
            System.out.println("Dealing TURN");
        } else if (stage == 6) {
            communityCards.addCard(deck.deal());
            stage = 8;
            System.out.println("Dealing RIVER");
        }

        // Each round starts with no bet and no raises, and betting begins at the first seat after
        // the button that can act.
        raiseCount = 0;
        currentBet = 0;
        lastRaise = 0;
        currentPlayer = dealerSeat;
        updateLegalActions();
        i = 0;

        for (int seat = 0; seat < playerCount; ++seat) {
            if (!players[seat].folded && !players[seat].wentAllIn && !players[seat].isAllIn(false)) {
                ++i;
            }
        }

        // With nobody able to act, the turn returns to the button instead of staying where the lap
        // ended.
        if (i == 0) {
            currentPlayer = dealerSeat;
        }

        lastAggressor = -1;
    }

    /**
     * Each call peels the smallest outstanding bet among seats that went all in into a pot and starts
     * a fresh currentPot. It returns false once no such bet remains, so callers loop until false.
     */
    private boolean buildSidePot() {
        int smallest = -1;

        for (int seat = 0; seat < playerCount; ++seat) {
            // Only seats that went all in set the level. Other seats' bets are swept in fully,
            // or cut to this level when larger.
            if (players[seat].wentAllIn && players[seat].bet > 0 && (smallest == -1 || smallest > players[seat].bet)) {
                smallest = players[seat].bet;
            }
        }

        if (smallest == -1) {
            return false;
        } else {
            Pot nextPot = new Pot();

            // Example: seat 1 all in for 30 with no chips left, seats 2 and 3 at 50: the new pot
            // takes 30 from each for 90 with all three eligible, while the next pot is open to
            // seats 2 and 3 only.
            for (int seat = 0; seat < playerCount; ++seat) {
                if (players[seat].bet >= smallest) {
                    players[seat].collectBet(smallest);
                    currentPot.addToPot(smallest);
                    currentPot.activePlayers[seat] = true;
                    nextPot.activePlayers[seat] = true;
                    // A seat that matched the level stays eligible for the next pot only if it
                    // still has chips, and a folded seat with chips is dropped from both pots.
                    if (players[seat].cash != 0) {
                        if (players[seat].folded) {
                            currentPot.activePlayers[seat] = false;
                            nextPot.activePlayers[seat] = false;
                        }
                    } else {
                        nextPot.activePlayers[seat] = false;
                    }
                } else {
                    // A seat below the level puts in its whole bet but can win neither this pot
                    // nor later ones.
                    int chips = players[seat].bet;
                    players[seat].collectBet(chips);
                    currentPot.addToPot(chips);
                    currentPot.activePlayers[seat] = false;
                    nextPot.activePlayers[seat] = false;
                }
            }

            System.out.println("Creating side pot - " + currentPot.toString());
            System.out.println("Pot now - " + nextPot.toString());
            // Side pots are appended in order of increasing level, so the last pot in the list is
            // the most recent.
            pots.addElement(currentPot);
            currentPot = nextPot;
            return true;
        }
    }

    /**
     * Posts the small blind from the seat after the button, or from the button heads-up, and
     * returns false without posting if that seat is reported by isAllIn(false).
     */
    public final boolean postSmallBlind() {
        int seat = dealerSeat + 1;
        if (seat >= playerCount) {
            seat = 0;
        }

        if (playerCount == 2 || activeSeats == 2) {
            seat = dealerSeat;
        }

        if (!players[seat].isAllIn(false)) {
            // A stack no larger than the blind goes all in with everything it has.
            if (players[seat].cash <= smallBlind) {
                int chips = players[seat].cash;
                players[seat].goAllIn(chips);
                mainPot.addToPot(chips);
            } else {
                players[seat].commitBet(smallBlind);
                players[seat].lastAction = 7;
                mainPot.addToPot(smallBlind);
            }

            // currentBet becomes the full small blind even when a short stack posted less.
            currentBet = smallBlind;
            updateLegalActions();
            return true;
        }

        updateLegalActions();
        return false;
    }

    /**
     * Posts the big blind two seats after the button, wrapping past the last seat: with 7 seats
     * and dealer 6, seat 8 becomes seat 1; heads-up it is the seat after the button.
     */
    public final void postBigBlind() {
        int seat = dealerSeat + 2;
        if (seat == playerCount) {
            seat = 0;
        } else if (seat == playerCount + 1) {
            seat = 1;
        }

        if (playerCount == 2 || activeSeats == 2) {
            System.out.println("Heads-Up!!");
            seat = dealerSeat + 1;
            if (seat >= playerCount) {
                seat = 0;
            }
        }

        // Skips seats reported by isAllIn(false), so at least one seat must be able to post or
        // this never ends.
        while (players[seat].isAllIn(false)) {
            ++seat;
            if (seat == playerCount) {
                seat = 0;
            }
        }

        currentPlayer = seat;
        // A short big blind sets both currentBet and lastRaise to what it posted: 4 chips against
        // a bet size of 10 leaves lastRaise below 5, so the next seat is offered a bet completion.
        if (players[seat].cash <= bigBlind) {
            int chips = players[seat].cash;
            players[seat].goAllIn(chips);
            mainPot.addToPot(chips);
            currentBet = players[seat].bet;
            lastRaise = players[seat].bet;
        } else {
            players[seat].commitBet(bigBlind);
            players[seat].lastAction = 8;
            mainPot.addToPot(bigBlind);
            currentBet = bigBlind;
        }

        updateLegalActions();
    }

    public final void resetStage() {
        stage = 0;
    }

    public final int getMainPotSize() {
        return mainPot.pot;
    }

    public final int getDealerSeat() {
        return dealerSeat;
    }

    public final int getCurrentPlayer() {
        return currentPlayer;
    }

    public final int getLastActor() {
        return lastActor;
    }

    public final int getLastActorAction() {
        return players[lastActor].lastAction;
    }

    public final int getLastActorBet() {
        return players[lastActor].lastBet;
    }

    public final int getPlayerChips(int seat) {
        return players[seat].cash;
    }

    public final int getPlayerBet(int seat) {
        return players[seat].bet;
    }

    public final int getCurrentPlayerBet() {
        return players[currentPlayer].bet;
    }

    public final int getCurrentBet() {
        return currentBet;
    }

    public final int getStage() {
        return stage;
    }

    public final int getPlayerCount() {
        return playerCount;
    }

    /**
     * Counts seats that have not folded and are not reported by isAllIn(false); wentAllIn is not
     * checked here, unlike in chooseAction.
     */
    public final int countActivePlayers() {
        int count = 0;

        for (int seat = 0; seat < playerCount; ++seat) {
            if (!players[seat].folded && !players[seat].isAllIn(false)) {
                ++count;
            }
        }

        return count;
    }

    public final int getRaiseCount() {
        return raiseCount;
    }

    /**
     * True only when this seat is in and no other seat is unfolded and not reported by
     * isAllIn(false).
     */
    public final boolean isLastActive(int seat) {
        if (!players[seat].folded && !players[seat].isAllIn(false)) {
            for (int other = 0; other < playerCount; ++other) {
                if (other != seat && !players[other].folded && !players[other].isAllIn(false)) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean isFolded(int seat) {
        return players[seat].folded;
    }

    public final boolean isAllIn(int seat) {
        // Returns the wentAllIn flag, not PokerPlayer.isAllIn.
        return players[seat].wentAllIn;
    }

    /**
     * Passing several bits ORed together returns true only if all of them are set.
     */
    public final boolean hasAction(int action) {
        return (actionFlags & action) == action;
    }

    public final int getActionCount() {
        return actionCount;
    }

    /**
     * Returns the action code of the index-th set flag counted from the lowest bit, or 0 if fewer
     * are set: flags 1|8|128 give index 0 check (1), index 1 bet (3), index 2 fold (4).
     */
    public final int getActionCode(int index) {
        final int[] ACTION_CODES = {1, 2, 6, 3, 6, 5, 6, 4, 9};
        int matched = -1;

        for (int bitIndex = 0; bitIndex < 9; ++bitIndex) {
            int bit = 1 << bitIndex;
            if ((actionFlags & bit) == bit) {
                ++matched;
                if (matched == index) {
                    return ACTION_CODES[bitIndex];
                }
            }
        }

        return 0;
    }

    /**
     * Payout and showdown stages always count as complete; otherwise betting is open while the big
     * blind still has its option or any seat able to act has not matched currentBet or has not
     * acted since the last sweep.
     */
    public final boolean isBettingComplete() {
        if (stage != 10 && stage != 11 && stage < 12) {
            // A seat whose last action is still the big blind has not used its option, so the
            // round stays open for it.
            if (players[currentPlayer].lastAction == 8) {
                return false;
            } else {
                for (int seat = 0; seat < playerCount; ++seat) {
                    if ((players[seat].bet < currentBet || players[seat].lastAction == 0) && !players[seat].wentAllIn && !players[seat].isAllIn(false) && !players[seat].folded) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Moves from the merged-pot stage 11 to 13, and from any other stage to 12.
     */
    public final void setShowdownPending() {
        if (stage == 11) {
            stage = 13;
        } else {
            stage = 12;
        }
    }

    public final boolean isBusted(int seat) {
        return isBusted(seat, false);
    }

    public final boolean isBusted(int seat, boolean flag) {
        return players[seat].isAllIn(flag);
    }

    /**
     * The seat argument is not used: it tests whether seat 0 is still in by isAllIn(true) while
     * every other seat is out by the same test.
     */
    public final boolean allOpponentsBusted(int seat) {
        if (players[0].isAllIn(true)) {
            return false;
        } else {
            for (int other = 0; other < playerCount; ++other) {
                if (!players[other].isAllIn(true) && other != 0) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Picks a move for currentPlayer from the Advisor and the current flags, returning an action
     * code that performAction accepts.
     */
    public final int chooseAction() {
        // The table-value advice stands preflop and for any stage other than 4, 6 and 8, where it
        // is replaced by outs or hand-rank advice.
        int advice = advisor.decideByTableValue();
        if (stage != 0) {
            if (stage == 6) {
                advice = advisor.decideByOuts(true);
            } else if (stage == 4) {
                advice = advisor.decideByOuts(false);
            } else if (stage == 8) {
                advice = advisor.decideByHandRank();
            }
        }

        // When no other seat can still act, betting has no opponent, so the seat checks, calls or
        // calls all in before the advice is used.
        boolean onlyOneLeft = false;
        int seat = currentPlayer;
        if (!players[seat].folded && !players[seat].wentAllIn && !players[seat].isAllIn(false)) {
            int other = 0;

            while (true) {
                if (other >= playerCount) {
                    onlyOneLeft = true;
                    break;
                }

                if (other != seat && !players[other].folded && !players[other].isAllIn(false) && !players[other].wentAllIn) {
                    onlyOneLeft = false;
                    break;
                }

                ++other;
            }
        }

        if (onlyOneLeft) {
            if (hasAction(1)) {
                return 1;
            }

            if (hasAction(2)) {
                return 2;
            }

            if (hasAction(4)) {
                return 6;
            }
        }

        // Advice 2 calls or checks and falls back to an all-in call or a fold; advice 1, 3, 4 and
        // any unlisted value fold, even when a check is open.
        switch (advice) {
            case 1:
            case 3:
            default:
                return 4;
            case 2:
                if (hasAction(2)) {
                    return 2;
                } else if (hasAction(1)) {
                    return 1;
                } else {
                    return hasAction(4) ? 6 : 4;
                }
            case 4:
                return 4;
            // Aggressive advice tries raise, bet and bet completion in turn, then an all-in bet or
            // raise if either is open, else the passive chain.
            case 5:
                if (hasAction(32)) {
                    return 5;
                } else if (hasAction(8)) {
                    return 3;
                } else if (hasAction(256)) {
                    return 9;
                } else if (!hasAction(16) && !hasAction(64)) {
                    if (hasAction(1)) {
                        return 1;
                    } else if (hasAction(2)) {
                        return 2;
                    } else {
                        return hasAction(4) ? 6 : 4;
                    }
                } else {
                    return 6;
                }
        }
    }

    /**
     * Applies currentPlayer's move to its stack, mainPot and the round's betting state, prints it,
     * then passes the turn with updateLegalActions.
     */
    public final void performAction(int action) {
        players[currentPlayer].lastAction = action;
        int betSize = smallBetSize;
        if (stage >= 6) {
            betSize = bigBetSize;
        }

        switch (action) {
            case 1:
                if (lastAggressor == -1) {
                    lastAggressor = currentPlayer;
                }
                break;
            case 2:
                if (lastAggressor == -1) {
                    lastAggressor = currentPlayer;
                }

                int toCall = currentBet - players[currentPlayer].bet;
                players[currentPlayer].commitBet(toCall);
                mainPot.addToPot(toCall);
                break;
            // A bet raises currentBet by one bet size and counts toward the four-raise cap.
            case 3:
                players[currentPlayer].commitBet(betSize);
                mainPot.addToPot(betSize);
                currentBet += betSize;
                lastRaise = betSize;
                lastAggressor = currentPlayer;
                ++raiseCount;
                break;
            case 4:
                players[currentPlayer].folded = true;
                break;
            // Example: currentBet 20, seat bet 10, stage 4: the seat commits 10 + 10 = 20 and
            // currentBet becomes 30.
            case 5:
                toCall = currentBet - players[currentPlayer].bet;
                players[currentPlayer].commitBet(toCall + betSize);
                mainPot.addToPot(toCall + betSize);
                currentBet += betSize;
                lastRaise = betSize;
                lastAggressor = currentPlayer;
                ++raiseCount;
                break;
            case 6:
                toCall = currentBet - players[currentPlayer].bet;
                // Going all-in commits the whole stack. Only the part above the call counts as a
                // raise and moves currentBet; a stack short of the call leaves currentBet as it is.
                int raise = players[currentPlayer].cash - toCall;
                players[currentPlayer].goAllIn(toCall + raise);
                mainPot.addToPot(toCall + raise);
                // Example: currentBet 20, seat bet 10, cash 50: toCall 10, raise 40, the whole 50
                // goes in and currentBet becomes 60 with lastRaise 40; this path leaves raiseCount
                // unchanged.
                if (raise > 0) {
                    lastRaise = raise;
                    currentBet += raise;
                }
                break;
            // With betSize 10 and lastRaise 4, the seat adds 6 beyond the call, currentBet rises
            // by 6 and lastRaise becomes a full 10, so later seats may raise again.
            case 9:
                toCall = currentBet - players[currentPlayer].bet;
                players[currentPlayer].commitBet(toCall + (betSize - lastRaise));
                mainPot.addToPot(toCall + (betSize - lastRaise));
                currentBet += betSize - lastRaise;
                lastRaise = betSize;
                break;
            // Blind codes change nothing here because postSmallBlind and postBigBlind already
            // moved the chips.
            case 7:
            case 8:
        }

        System.out.println("PokerPlayer " + currentPlayer + " " + actionDescriptions[action] + " (Bet:" + players[currentPlayer].bet + " CurrentBet:" + currentBet + ")");
        updateLegalActions();
    }

    public final int getPlayerAction(int seat) {
        return players[seat].lastAction;
    }

    public final Hand getPlayerHand(int seat) {
        return players[seat].bestHand;
    }

    public final Hand getCurrentHand() {
        return players[currentPlayer].hand;
    }

    public final Card getCurrentPlayerCard(int index) {
        return players[currentPlayer].getCard(index);
    }

    public final Card getPlayerCard(int seat, int index) {
        return players[seat].getCard(index);
    }

    /**
     * A Hand stores its card count in cards[0], so this is the number of board cards dealt so far.
     */
    public final int getCommunityCount() {
        return communityCards.cards[0];
    }

    public final Hand getCommunityCards() {
        return communityCards;
    }

    /**
     * Callers index the board from 0; the Hand stores cards from position 1.
     */
    public final Card getCommunityCard(int index) {
        return communityCards.getCard(index + 1);
    }

}
