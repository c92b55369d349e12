/*
 * Seats opponents from a fixed roster at random and answers per-seat lookups of name, style and
 * stake. All state is static and shared. assignOpponents fills every one of the seven seats with a
 * distinct roster index, skipping the one given as the player's photo, and the getters map a seat
 * through seatOpponents into the roster tables. The getters therefore need assignOpponents to have
 * run first, because an unfilled seat holds -1.
 */
import java.util.Random;

public final class OpponentRoster {
	private static int styleColumn = 0;
	private static int stakeColumn = 1;

	private static Random random = new Random();
	private static int[] seatOpponents = new int[7];
    /**
     * Rows are indexed by roster number, in the same order as opponentNames.
     */
    private static int[][] opponentData = new int[][] {
	//                  style  stake
		/* mario */     {   0, 5,},
		/* sarah */     {   1, 25,},
		/* helen */     {   2, 7,},
		/* bruce */     {   0, 1,},
		/* randy */     {   4, 20,},
		/* ruth */      {   2, 5,},
		/* pedro */     {   0 , 35,},
		/* ben */       {   7 , 15,},
		/* anna */      {   0, 0,},
		/* jo */        {  10, 23,},
		/* chloe */     {   3, 6,},
		/* miles */     {   4, 8,},
	};

    private static String[] opponentNames = new String[] {
        "Mario",
        "Sarah",
        "Helen",
        "Bruce",
        "Randy",
        "Ruth",
        "Pedro",
        "Ben",
        "Anna",
        "Jo",
        "Chloe",
        "Miles",
    };

	/**
	 * Seat 0 is named "You" without a lookup, even though assignOpponents also fills it.
	 */
	public static String getPlayerName(int seat) {
        if (seat == 0) 
            return "You";
        else
            return opponentNames[seatOpponents[seat]];
    }

    public static int getOpponentStyle(int seat) {
        return opponentData[seatOpponents[seat]][styleColumn];
    }

    public static int getOpponentStake(int seat) {
        return opponentData[seatOpponents[seat]][stakeColumn];
    }

    public static int getOpponentIndex(int seatNumber) {
        return seatOpponents[seatNumber];
    }

	public static void assignOpponents(int playerPhoto) {
		boolean isDuplicate;
		int maxOpponents;
		int opponent = -1;

		for(int i=0; i < seatOpponents.length; i++) {
			seatOpponents[i] = -1;
		}

		for(int i=0; i < seatOpponents.length; i++) {

			isDuplicate = true;
			// Rejection sampling: a draw is repeated if it equals the player's photo or an earlier
			// seat. Seven seats plus one excluded entry use 8 of the 12 roster entries, so a free
			// one always remains.
			while(isDuplicate) {
				maxOpponents = opponentData.length;
				// Gives a roster index from 0 to 11.
				opponent = Math.abs(random.nextInt() % maxOpponents);

				isDuplicate = false;
				// The roster entry whose photo the player uses is never drawn.
				if (opponent == playerPhoto) {
					isDuplicate = true;
					continue;
				}
				for(int j=0; j< i; j++) {
					if (seatOpponents[j] == opponent) {
						isDuplicate = true;
						break;
					}
				}
			}
			seatOpponents[i] = opponent;

		}
	}
}
