/*
 * Animates a sprite sheet centred on a Canvas: a worker thread steps a frame index on a fixed
 * delay and asks for repaints, while paint clips to one frame-sized window in the middle of the
 * screen and shifts the whole sheet so that the current frame lands in that window. The background
 * colour is filled on the first paint and again after each time the canvas has been hidden.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedCanvas extends Canvas implements Runnable {
    private Image backgroundImage = null;
    private boolean backgroundPainted = false;
    private TexasHoldEm game = null;
    private int backgroundColor  = 0xffffff;
    private boolean cancelled    = false;
    private boolean finished     = false;
    private int frameDelay = 50;

    private int frameIndex = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int columns = 1;
    private int frameCount = 0;

    Thread animationThread;
    boolean stopped = false;
    long lastShownTime = 0;
    private int spareCounter = 0;
    private boolean running = false;

    public AnimatedCanvas() {
    }

    /**
     * The sheet holds frameCount frames of frameWidth pixels laid out in rows; the wheel is 4
     * frames of width 54 in 2 rows, giving 2 columns.
     */
    public AnimatedCanvas(String imagePath, int frameWidth, int frameCount, int backgroundColor, int rows) {

        // Rows are clamped to at least 1 so the divisions by rows below cannot divide by zero.
        if (rows <= 0) {
            rows = 1;
        }

        this.frameWidth = frameWidth;
        this.frameCount = frameCount;
        this.columns = frameCount / rows;


        try {
            backgroundImage = Image.createImage(imagePath);
        } catch (IOException ex1) {
            System.out.println("Cannot load PNG: " + imagePath);
        }
        if (backgroundImage != null) {
            // Row height is the image height over the rows; it stays 0 if loading failed.
            this.frameHeight = backgroundImage.getHeight() / rows;
        }
        this.backgroundColor = backgroundColor;
    }

    /**
     * Each call starts a new thread on this canvas, and that thread runs until stopped is set or
     * it is interrupted.
     */
    public final void startAnimationThread() {
        animationThread = new Thread(this);
        animationThread.start();
    }

    public final void run() {
        // Holding the canvas monitor is required for wait, which also releases the lock during
        // each frame delay.
        synchronized (this) {
            try {
                while (!stopped) {
                    // The index wraps after the last frame, so with frameCount 4 it runs 1, 2, 3,
                    // 0, 1 and so on.
                    frameIndex = (frameIndex >= frameCount - 1) ? 0 : frameIndex + 1;
                    repaint();
                    this.wait(frameDelay);
                }
            } catch (InterruptedException ex) {
            }
        }
    }

    public final void paint(Graphics g) {
        // The full-screen fill happens only once per showing, so later frames only redraw the
        // clipped window.
        if (!backgroundPainted) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
            backgroundPainted = true;
        }

        if (backgroundImage != null) {
            if (frameCount > 1) {
                int x = (getWidth() >> 1) - (frameWidth >> 1);
                int y = (getHeight() >> 1) - (frameHeight >> 1);
                // For frameIndex 3 with 2 columns and width 54, the frame is in column 1 and row
                // 1, so the sheet moves 54 px left and one frameHeight up.
                x -= (frameIndex % columns) * frameWidth;
                y -= (frameIndex / columns) * frameHeight;
                // The clip uses the same centred origin as the unshifted x and y, so only the
                // selected frame of the sheet is drawn.
                g.setClip((getWidth() >> 1) - (frameWidth >> 1), (getHeight() >> 1) - (frameHeight >> 1), frameWidth, frameHeight);
                g.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
            } else {
                // A single-frame image is drawn whole and centred.
                int x = (getWidth() >> 1) - (backgroundImage.getWidth() >> 1);
                int y = (getHeight() >> 1) - (backgroundImage.getHeight() >> 1);
                g.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Clearing the flag forces a background fill on the next paint after the canvas is shown
     * again.
     */
    protected final void hideNotify() {
        backgroundPainted = false;
        if (lastShownTime > 0) {
            running = false;
        }
    }

    protected final void keyPressed(int keyCode) {
    }

    protected final void pointerPressed(int x, int y) {
    }
}
