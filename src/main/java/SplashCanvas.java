import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen that centres one image and hands over to the menu on a key press or after
 * timeoutSeconds; a repaint thread runs only while the canvas is shown.
 */
public final class SplashCanvas extends Canvas implements Runnable {

	private int backgroundColor = 0xffffff;
	int timeoutSeconds = -1;
	TexasHoldEm game = null;

	Image splashImage = null;

	private volatile Thread refreshThread = null;

	/**
	 * If the image fails to load, the splash still works and paints only the background colour.
	 */
	public SplashCanvas(String imagePath, int timeout) {
		this.setFullScreenMode(true);
		try {
			backgroundColor = 0x000000;
			splashImage = Image.createImage(imagePath);
		} catch (Exception e) {
			System.out.println("Unable to load: " + imagePath);
		}
	}

	public final synchronized void paint(Graphics g) {

		g.setColor(backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (splashImage != null) {
			int x = (getWidth() - splashImage.getWidth()) / 2;
			int y = (getHeight() - splashImage.getHeight()) / 2;
			g.drawImage(splashImage, x, y, Graphics.LEFT | Graphics.TOP);
		}
	}

	public final void showNotify() {
		// Starting a thread only when none is set keeps repeated showNotify calls from running two
		// loops.
		if (refreshThread == null) {
			refreshThread = new Thread(this);
			refreshThread.start();
		}
	}

	public final void hideNotify() {
		// Clearing the field makes the running loop fail its identity check and exit within one
		// sleep period.
		refreshThread = null;
	}

	public final void run() {
		long start = System.currentTimeMillis();
		try {
			Thread t = Thread.currentThread();
			// The loop runs only while this thread is the registered one, so a newer thread
			// started by showNotify replaces the old one.
			while (refreshThread == t) {
				this.repaint();
				Thread.sleep(250);
				// A timeout of zero or less never expires; with 3 seconds the switch happens on
				// the first check past 3000 ms, up to 250 ms late.
				if (timeoutSeconds > 0
						&& System.currentTimeMillis() - start > (timeoutSeconds * 1000)) {
					// Timeout reached: move on to the menu if this splash is still shown
					synchronized (this) {
						if (game != null && this == game.splashScreen) {
							game.setState(TexasHoldEm.STATE_MENU);
							game = null;
						}
					}
					refreshThread = null;
				}
			}
		} catch (Exception e) {
		}
	}

	// Drops the splash image once the menu takes over
	public final void unloadBgImage() {
		splashImage = null;
	}

	// Any key skips the splash screen
	public final synchronized void keyPressed(int keyCode) {
		// The game state changes only if this canvas is still the game's splash screen, so a stale
		// splash ignores keys; game is cleared once the menu is asked for, so it is asked for once.
		if (game != null && this == game.splashScreen) {
			game.setState(TexasHoldEm.STATE_MENU);
			game = null;
		}
	}

}
