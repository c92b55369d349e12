/*
 * Plays one sound resource at a time through a single MMAPI Player. play() maps the requested MIME
 * type to one the device supports, records the locator, releases the old player only if the
 * locator changed, and starts a loader thread. run() then either restarts the loaded player or
 * creates, realizes and starts a new one. play, run and killPlayer all lock the manager.
 * loadedLocator and loadedType describe the player currently held.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements Runnable, PlayerListener{
    // Current player state
    private String state = "uninitialized";

    // Sound loading and type defaulted to supported format
    private String loadedLocator = "";
    private String loadedType = "";
    private String locator = "";
    private String contentType = "audio/x-wav";

    private boolean loop = false;
    private boolean gcOnRelease = true;
    private Player player = null;
    private Thread loaderThread = null;

    // Sound volume. Values lie between 0 (silent) and 100 (loudest).
    private int volume = 100;

    boolean useVolume = false;
    private int loopCount = 1;
    private boolean ready = false;
    private boolean started = false;
    PlayerListener listener;
    private boolean stopRequested = false;
    private String name = "";
    private long startTime = 0;

    public final synchronized boolean play(String locator, String contentType) {
        // The request is lowercased and trimmed, but the device's list is compared as returned, so
        // that side of the match is case-sensitive.
        String type = contentType.toLowerCase().trim();
        String supportedType = null;
        String[] supportedTypes = Manager.getSupportedContentTypes(null);
        // test if supported
        int i;
        for (i = 0; i < supportedTypes.length; i++) {
            // exact match
            if (type.equals(supportedTypes[i])) {
                supportedType = supportedTypes[i];
                break;
            }
        }
        // With no exact match, a few request types are tried against device aliases, and the first
        // alias in device order wins; for example, a request for audio/x-wav on a device listing
        // only audio/wav ends with supportedType set to audio/wav.
        if (supportedType == null) {
            if (type.equals("audio/mpeg") || type.equals("audio/mp3")) {
                // check for other major mp3 mimetypes
                for (i = 0; i < supportedTypes.length; i++) {
                    if (supportedTypes[i].equals("audio/mpeg") || supportedTypes[i].equals("audio/mp3") || supportedTypes[i].equals("audio/mpeg3") || supportedTypes[i].equals("audio/x-mpeg")) {
                        supportedType = supportedTypes[i];
                        break;
                    }
                }
            } else if (type.equals("audio/x-wav")) {
                // check audio/wav
                for (i = 0; i < supportedTypes.length; i++) {


                    if (supportedTypes[i].equals("audio/wav")) {
                        supportedType = supportedTypes[i];
                        break;
                    }
                }
            } else if (type.equals("audio/midi")) {
                for (i = 0; i < supportedTypes.length; i++) {
                    if (supportedTypes[i].equals("audio/mid") || supportedTypes[i].equals("audio/x-midi")) {
                        supportedType = supportedTypes[i];
                        break;
                    }
                }
            } else if (type.equals("audio/x-smaf")) {
                for (i = 0; i < supportedTypes.length; i++) {
                    if (supportedTypes[i].equals("audio/mmf") || supportedTypes[i].equals("audio/x-mmf") || supportedTypes[i].equals("application/x-smaf") || supportedTypes[i].equals("application/x-smaf-audio") || supportedTypes[i].equals("application/vnd.smaf")) {
                        supportedType = supportedTypes[i];
                        break;
                    }
                }
            } else if (type.equals("application/x-smaf-audio") || type.equals("application/x-smaf-phrase")) {
                for (i = 0; i < supportedTypes.length; i++) {
                    if (supportedTypes[i].equals("audio/mmf") || supportedTypes[i].equals("audio/x-mmf") || supportedTypes[i].equals("audio/x-smaf")) {

                        supportedType = supportedTypes[i];

                        break;

                    }

                }

            } else if (type.equals("audio/m4a") || type.equals("audio/aac")) {

                for (i = 0; i < supportedTypes.length; i++) {

                    if (supportedTypes[i].equals("audio/aac") || supportedTypes[i].equals("audio/m4a") || supportedTypes[i].equals("audio/mp4")) {

                        supportedType = supportedTypes[i];

                        break;

                    }

                }

            }

        }

        // The device's own spelling is stored, so run() and loadedType see audio/wav rather than
        // the requested audio/x-wav in the example above.
        if (supportedType != null) {

            // locator must be updated before killPlayer, which compares it with loadedLocator:
            // asking again for the loaded sound keeps the player for reuse, while a new locator
            // releases it.
            this.locator = locator;

            this.contentType = supportedType;

            this.loopCount = 1;

            killPlayer(false);

            // run() is synchronized like this method, so the new thread cannot begin loading until
            // play has returned and released the lock.
            loaderThread = new Thread(this);

            loaderThread.start();

            return true;

        }

        // An unsupported type returns false and leaves the current player and locator untouched.
        System.out.println("Unsupported mime-type: " + contentType);

        return false;

    }

    // Runs on the loader thread started by play().

    public final synchronized void run() {

        try {

            // If the same file is requested play the data of that player again

            if (locator.equals(loadedLocator)) {

                // On the reuse path the held player is started again without reloading. Volume is
                // applied only when useVolume is set and the level is not 100.
                if (useVolume && volume != 100) {

                    System.out.println("Setting Volume to " + volume);

                    try {

                        VolumeControl ve = (VolumeControl) player.getControl("javax.microedition.media.control.VolumeControl");

                        ve.setLevel(volume);

                    } catch (Exception e) {

                        System.out.println("Unable to set volume: " + e.toString());

                    }

                }

                // Exceptions from the MIDI seek are swallowed so that start still runs.
                if (loadedType.equals("audio/midi") || loadedType.equals("audio/mid")) {

                    try {

                        player.setMediaTime(-1);

                    } catch (Exception mte) {}

                }

                player.start();

                return;

            }



            try {

                // The sound is read as a class-path resource relative to this class, so a name
                // starting with a slash is taken from the root of the application's resources.
                player = Manager.createPlayer(this.getClass().getResourceAsStream(locator), contentType);

                if (listener != null)

                    player.addPlayerListener(listener);

                // A count of 0 or 1 leaves the player's own loop setting unchanged.
                if (loopCount != 0 && loopCount != 1)

                    player.setLoopCount(loopCount);

                // These are recorded only after createPlayer succeeds, which is what lets the next
                // play of the same locator take the reuse path.
                loadedLocator = locator;

                loadedType = contentType;



            } catch (Exception e) {

                System.out.println("SoundManager.createPlayer(): " + e.toString());

                // Cleanup order is stop, deallocate, close. A MediaException from stop is ignored
                // so the rest still runs, and the optional System.gc() follows once the reference
                // is dropped.
                if (player != null) {

                    // Try to release any allocated player resources

                    try {

                        player.stop();

                    } catch (MediaException me) {}

                    player.deallocate();

                    player.close();

                    player = null;

                    if (gcOnRelease)

                        System.gc();

                }

            }

            // The player must be realized before getControl is called, because an unrealized
            // player rejects it with IllegalStateException.
            player.realize();

            if (useVolume && volume != 100) {

                System.out.println("Setting Volume to " + volume);

                try {

                    VolumeControl ve = (VolumeControl) player.getControl("javax.microedition.media.control.VolumeControl");

                    ve.setLevel(volume);

                } catch (Exception e) {

                    System.out.println("Unable to set volume: " + e.toString());

                }

            }

            player.start();

        } catch (Exception e) {

            // A failure while loading or starting is logged, and the held player, if any, is
            // released the same way.
            System.out.println("SoundManager.run(): " + e.toString());

            if (player != null) {

                // Try to release any allocated player resources

                try {

                    player.stop();

                } catch (MediaException me) {}

                player.deallocate();

                player.close();

                player = null;

                if (gcOnRelease)

                    System.gc();

            }

        }
    }

    /*
     * Releases the resources allocated to the Player object.
     * @param force if true, releases the player even when the requested sound is the one already loaded.
     * @return true if the player was released, false otherwise.
     */
    synchronized boolean killPlayer(boolean force){
        try{
            if(player == null)
                return false;
            // Without force, the player survives while locator still equals loadedLocator, which
            // is how play keeps a repeated sound; passing true releases it regardless and clears
            // both loaded fields.
            if(!locator.equals(loadedLocator) || force){
                try{
                    player.stop();
                }catch(MediaException me){}
                player.deallocate();
                player.close();
                player = null;
                loadedLocator = "";
                loadedType = "";
                if (gcOnRelease)
                    System.gc();
                return true;
            }
        }catch (Exception e) {
            System.out.println("SoundManager.killPlayer(): " + e.toString());
                        return false;
        }
        return false;
    }

    /*
    * Sets the volume used when the player is started.
    * @param v integer value between 0 and 100, representing the volume.
    */
    public final void setVolume(int v){
        // Values are clamped to 0..100; for example, 150 becomes 100 and -5 becomes 0. The new
        // level reaches the player only when run() next starts it.
        if(v > 100)
            v = 100;
        if(v < 0)
            v = 0;
        volume = v;
    }

    /*
    * This method is called by the player object whenever a state change occurs.
    * The new state is recorded and logged.
    */
    public final void playerUpdate(Player player, String notice, Object obj){
        // Only the latest event name is kept in state; obj, the event data, is not used.
        state = notice;
        System.out.println("SoundManager.currentState = " + notice);
    }
}
