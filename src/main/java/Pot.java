/**
 * Holds a running pot total and one active flag for each of seven seats, and reset clears both.
 * For example, with pot 30 and seats 1 and 3 active, toString gives "Pot $30 Players: 1,3,".
 */
public final class Pot {
    int pot = 0;
    boolean[] activePlayers;

    public Pot() {
        activePlayers = new boolean[7];
        reset();
    }

    public final void reset() {
        pot = 0;
        for(int i = 0; i < activePlayers.length; i++) {
            activePlayers[i] = false;
        }
    }

    public final void addToPot(int amount) {
        pot += amount;
    }

    public final void removeFromPot(int amount) {
        pot -= amount;
    }

    public final String toString() {
        String playersString = "Pot $" + pot + " Players: ";
        for(int i = 0; i < activePlayers.length; i++) {
            if (activePlayers[i]) {
                playersString += "" + i + ",";
            }
        }
        return playersString;
    }
}
