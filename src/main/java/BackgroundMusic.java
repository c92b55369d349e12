/*
 * Plays MIDI tracks picked at random through a SoundManager, registered as that manager's player
 * listener so that each time a track reaches its end, a different random track is started.
 */
import java.util.Random;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class BackgroundMusic implements PlayerListener {
    SoundManager soundManager = null;
    private Random random = new Random();
    int currentTrack;

    String[] trackPaths = new String[] {
        "/music/search.mid",
        "/music/winners.mid",
        "/music/peach.mid",
        "/music/breeze.mid",
        "/music/eugenia.mid",
        "/music/winners.mid",
    };

    int volume = 100;

    public BackgroundMusic(int trackNumber) {
        currentTrack = -1;
        soundManager = new SoundManager();
        soundManager.useVolume = true;
        soundManager.setVolume(volume);
        soundManager.listener = this;

        if (trackNumber > 0) {
            // Any positive trackNumber only switches playback on; the first track is still chosen
            // at random.
            currentTrack = randomIndex(trackPaths.length);
            System.out.println("Playing track " + trackPaths[currentTrack]);
            soundManager.play(trackPaths[currentTrack], "audio/midi");
        }
    }

    int randomIndex(int limit) {
        // The remainder lies strictly between -limit and limit, so its absolute value is an index
        // from 0 to limit - 1.
        return Math.abs(random.nextInt() % limit);
    }

    public final void playerUpdate(Player p, String event, Object data) {

        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            int newTrack = randomIndex(trackPaths.length);
            // Draws again until the index differs from the current one, which needs at least two
            // entries to end.
            while (newTrack == currentTrack) {
                newTrack = randomIndex(trackPaths.length);
            }
            currentTrack = newTrack;
            // At volume 0 the index still advances, but nothing is played.
            if (volume > 0) {
                System.out.println("Playing track " + trackPaths[currentTrack]);
                soundManager.play(trackPaths[currentTrack], "audio/midi");
            }
        }
    }
}
