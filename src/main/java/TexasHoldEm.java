import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TexasHoldEm extends MIDlet implements Runnable {
    private static final int INTRO_TIME = 5; // seconds to display the intro screen
    private static final int STATE_INTRO = 0;
    static final int STATE_MENU = 1;
    static final int STATE_BACK_TO_MENU = 2;
    private static final int STATE_PLAY = 3;
    private static final int STATE_HANDYX = 4;
    private Display display;
    private AnimatedCanvas wheelScreen = null;   // animated wheel shown while a screen is being prepared
    private PokerTable table;
    private TableCanvas gameScreen;             // game screen
    public SplashCanvas splashScreen;   // splash screen displayed when app starts
    private UiResources resources;
    private MenuCanvas menuScreen;
    private SettingsCanvas settings;    // settings screen
    private TimedSplashScreen handyxScreen = null;       // handyx intro screen
    private Thread thread = null;
    private int state = STATE_INTRO;
    private BackgroundMusic musicPlayer;

    public TexasHoldEm() {
        display = Display.getDisplay(this);




        // Animated wheel, run by its own thread
        // Resource: "/wheel.png"

        wheelScreen = new AnimatedCanvas("/wheel.png", 54, 4, 0xFFFFFF, 2);
        wheelScreen.setFullScreenMode(true);
        wheelScreen.startAnimationThread();




        setState(STATE_INTRO);
    }

    /**
     * Each call shows the wheel screen and starts a fresh worker thread that builds the screen for
     * the new state, so slow image loading never blocks the event thread.
     */
    public final void setState(int state) {
        this.state = state;
        display.setCurrent(wheelScreen);
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Runs on the thread started by setState; only one branch runs per call, chosen by the state
     * stored just before the thread began.
     */
    public void run() {
        // Wait until the wheel screen is shown
        while(display.getCurrent() != wheelScreen) {
            try { Thread.sleep(50); } catch(Exception e){}
        }

        //--------------------Show the splash screen--------------------
        if (state == STATE_INTRO) {
            // Fonts are loaded here once; the menu branch later passes the same resources object
            // to every screen.
            resources = new UiResources();
            resources.loadFonts();

            splashScreen = new SplashCanvas("/splash.png", 0);
            splashScreen.game = this;
            splashScreen.timeoutSeconds = INTRO_TIME;
            display.setCurrent(splashScreen);







        //--------------------Menu will be displayed next--------------------
        } else if (state == STATE_MENU) {
            //Splash screen has been shown
            if (splashScreen != null) {
                //DeAllocate the splashscreen resources
                splashScreen.unloadBgImage();
                // Collection is requested before the menu, settings and game images are loaded, so
                // the splash image memory can be reused.
                System.gc();
                splashScreen = null;
            }

            menuScreen = new MenuCanvas(this, resources);
            menuScreen.loadImages();

            settings = new SettingsCanvas(this, menuScreen, resources);
            settings.loadImages();

            // Records are loaded before the music player, the opponent roster and the tables are
            // built, since all of them read values from settings.
            settings.loadRecords();

            musicPlayer = new BackgroundMusic(settings.getMusicVolume());

            OpponentRoster.assignOpponents(settings.photoIndex);

            table = new PokerTable();
            gameScreen = new TableCanvas(this, table, resources);

            // applySettings and refreshGame both dereference gameScreen, table and
            // musicPlayer, so they must run after those objects are created.
            applySettings();
            refreshGame();
            display.setCurrent(menuScreen);




        //--------------------Return to the menu--------------------
        } else if (state == STATE_BACK_TO_MENU) {
            // The game images are dropped before the menu images are loaded again, so both sets
            // are never held in memory at once.
            gameScreen.unloadImages();
            settings.loadImages();
            menuScreen.loadImages();
            display.setCurrent(menuScreen);
        //--------------------Main Game Play PHASE--------------------
        } else if (state == STATE_PLAY) {
            // The menu and settings images are released before the game images are loaded, for the
            // same memory reason.
            menuScreen.releaseImages();
            settings.releaseImages();
            gameScreen.loadImages();
            display.setCurrent(gameScreen);
        //--------------------Splash screen displayed after the handyx menu command--------------------
        } else if (state == STATE_HANDYX) {
            menuScreen.releaseImages();
            gameScreen.unloadImages();
            settings.releaseImages();
            handyxScreen = new TimedSplashScreen(this, 5000, wheelScreen.getWidth(), wheelScreen.getHeight());
            handyxScreen.loadImages();
            display.setCurrent(handyxScreen);
        }
    }

    public void startApp() {}

    public void destroyApp(boolean unconditional) {
        // musicPlayer is still null while the intro is showing, before the menu state has run.
        if (musicPlayer != null) {
            musicPlayer.soundManager.killPlayer(true);
        }
    }

    public void pauseApp() {}

    // show the menu screen
    public final void showMenu(boolean gameInProgress) {
        display.setCurrent(menuScreen);
    }

    // menu commands handling
    public final void handleCommand(int command) {

        switch(command) {

        case 0: // new game

            // Opponents are assigned again with the current photo setting, so a changed setting
            // takes effect from the next new game.
            OpponentRoster.assignOpponents(settings.photoIndex);
            table.resetTable();
            gameScreen.startNewGame();
            // A new game makes resume available; refreshGame disables it again.
            menuScreen.enableResume();
            setState(STATE_PLAY);
            break;

        case 1: // resume game
            setState(STATE_PLAY);
            break;

        case 2: // settings
            display.setCurrent(settings);
            break;

        case 3: menuScreen.showHelpMenu();
            break;
        case 4: menuScreen.showAbout();
            break;
        case 5: // handyx
            setState(STATE_HANDYX);
            break;

        }
    }

    /**
     * This copies the current settings into the game objects. It can be called again after the
     * settings change.
     */
    public final void applySettings() {

        //pass currency settings


        gameScreen.setCurrencySymbol(settings.currencySymbol);

        table.setStartingChips(settings.startingCash);

        gameScreen.setSpeedLevel(settings.speedIndex);
        gameScreen.setFastForward(settings.fastAfterFoldIndex);


        // change background music
        BackgroundMusic bgm = musicPlayer;
        int vol = settings.getMusicVolume();

        // The player is only touched when the volume really changes, so leaving the settings
        // unchanged does not restart the music.
        if (vol != bgm.volume) {
            bgm.volume = vol;
            bgm.soundManager.setVolume(vol);

            // A new random track is picked on every volume change, even when the new volume is
            // zero.
            bgm.currentTrack = bgm.randomIndex(bgm.trackPaths.length);
            // A volume of zero stops the music and releases the player instead of playing
            // silently.
            if (bgm.volume == 0) {
                bgm.soundManager.killPlayer(true);
            } else {
                System.out.println("Playing track " + bgm.
                        trackPaths[bgm.currentTrack]);
                bgm.soundManager.play(bgm.trackPaths[bgm.currentTrack],
                                          "audio/midi");
            }
        }

        gameScreen.setColouredCards(settings.fourColourIndex == 1);

    }

    /**

     * Refresh all ui elements that show state related to the game

     */

    public final void refreshGame() {

        // The base bet is a static value on PokerTable, taken from the bet level table using the
        // selected index.
        PokerTable.setBaseBet(settings.
                                    betLevels[settings.betIndex]);

        // The index counts from zero, so index 2 means 3 players.
        table.setPlayerCount(settings.cpuPlayerIndex + 1);
        gameScreen.setPhotoIndex(settings.photoIndex);

        // Changed table settings make the paused game invalid, so resume is turned off.
        menuScreen.disableResume();
    }
    public final void quit() {



        // destroyApp is called by hand before notifyDestroyed, because notifyDestroyed does not
        // call it.
        destroyApp(false);
        notifyDestroyed();
    }
}
