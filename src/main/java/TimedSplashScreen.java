/*
 * Shows two images centred on a black full-screen canvas and asks the game to quit after a timeout
 * or on any key press. showNotify starts a thread that repaints every 100 ms, and the volatile
 * thread field serves as its stop flag, so hideNotify or the timeout clearing it ends the loop.
 * loadImages must run before painting, since paint reads both images.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimedSplashScreen extends Canvas implements Runnable {
    private TexasHoldEm game = null;
    Image handyxImage, messageImage;
    private long timeoutMillis = -1;
    private long startTime = 0;
    private volatile Thread thread = null;
    private int screenWidth, screenHeight;

    public TimedSplashScreen(TexasHoldEm game, int howLongMillis, int width, int height) {
        setFullScreenMode(true);
        this.game = game;
        timeoutMillis = howLongMillis;
        screenWidth = width;
        screenHeight = height;
    }

    public final void loadImages() {
        try {
            handyxImage = Image.createImage("/handyx.png");
            messageImage = Image.createImage("/handyx_msg.png");
        } catch (Exception e) {}
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int height = handyxImage.getHeight() + messageImage.getHeight();
        int spacing = 20;
        // The pair plus a 20-pixel gap is centred vertically: on a 320-pixel screen with images
        // 100 and 40 high, yPos is (320 - 160) / 2 = 80, and the message starts at 200.
        int yPos = (screenHeight - (height + spacing)) / 2;
        g.drawImage(handyxImage, (screenWidth - handyxImage.getWidth()) / 2, yPos, Graphics.TOP | Graphics.LEFT);
        g.drawImage(messageImage, (screenWidth - messageImage.getWidth()) / 2, yPos + handyxImage.getHeight() + spacing, Graphics.TOP | Graphics.LEFT);
    }

    public final void run() {
        Thread controlThread = Thread.currentThread();
        while (thread == controlThread) {
            repaint();
            // Quit once the screen has been shown long enough
            if (timeoutMillis > 0) {
                if (System.currentTimeMillis() - startTime > timeoutMillis) {
                    if (game != null) {
                        game.quit();
                    }
                    thread = null;
                    break;
                }
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {}
        }
    }

    public final void showNotify() {
        // The null check stops a second showNotify from starting another loop, and the timer
        // restarts whenever the screen is shown again after being hidden.
        if (thread == null) {
            startTime = System.currentTimeMillis();
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void hideNotify() {
        thread = null;
    }

    public final void keyPressed(int keyCode) {
        if (game != null) {
            game.quit();
        }
    }
}
