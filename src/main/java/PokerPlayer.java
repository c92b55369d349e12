public final class PokerPlayer {

    /**
     * hand holds the cards that are currently dealt; reset replaces both hands with new empty
     * ones.
     */
    Hand hand;

    Hand bestHand;

    int cash = 0;

    int bet = 0;

    private int totalBet = 0;
    int lastBet = 0;

    int cashAdded = 0;

    boolean folded = false;

    // This flag is true once the player has gone all in this hand
    boolean wentAllIn = false;

    int lastAction = 0;

    boolean winner = false;

    // rank of the player's best hand, set at the showdown
    int handRank = -1;




    public PokerPlayer() {
        reset();
    }


    /**
     * cash, lastBet and cashAdded are kept across a reset, so the chip count carries over from one
     * hand to the next.
     */
    public final void reset() {
        hand = new Hand();
        bestHand = new Hand();
        bet = 0;
        totalBet = 0;
        wentAllIn = false;
        lastAction = 0;
        folded = false;
        handRank = -1;
        winner = false;
    }

    /**

     * Add a card to the player's hand

     */
    public final void addCard(Card card) {
        hand.addCard(card);
    }

    /**

     * Retrieve a card from the player's hand

     */
    public final Card getCard(int deal) {
        // The index passed in starts at zero, while Hand is accessed from one; deal 0 reads Hand
        // position 1.
        return hand.getCard(deal + 1);
    }

    /*
    * Go all in: commit the player's bet and mark him all in
    * @param int the amount of the bet
    */
    public final void goAllIn(int amount) {
        wentAllIn = true;
        commitBet(amount);
    }

    /**

     * Indicate if this player is all in.

     * Alternatively it could be said this player can not take any more action

     */
    public final boolean isAllIn(boolean endOfHand) {
        // Without cash left the player is all in; during the hand only if he has not gone all in
        if (endOfHand && cash <= 0) {
            return true;
        } else if (!endOfHand && (cash <= 0 && !wentAllIn)) {
            return true;
        }
        return false;
    }

    /*
    * Commit a bet to the pot.
    * @param int the amount of the bet
    */
    public final void commitBet(int amount) {
        // bet holds the amount for the current round, while totalBet adds up across the whole
        // hand; both rise together, and only collectBet lowers bet.
        bet += amount;
        cash -= amount;
        totalBet += amount;
        lastBet = amount;
    }

    /**

     * Remove an amount from the player's current bet

     */
    public final void collectBet(int amount) {
        bet -= amount;
    }

    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("PokerPlayer ----------------------\n");
        result.append("Bet: ").append(bet).append("\n");
        result.append("Cash: ").append(cash).append("\n");
        result.append("Folded: ").append(folded).append("\n");
        result.append("------------------------------\n");
        return result.toString();
    }

    // add cash to the player
    public final void addCash(int amount) {
        // cashAdded keeps only the most recent amount, not a running total.
        cashAdded = amount;
        cash += cashAdded;
    }
}
