/*
 * Gathers shared UI helpers: four bitmap-font renderers, checks for soft-key codes, text drawn in
 * the bottom screen corners, and loading of images and text resources. loadFonts must run before
 * either draw method, since both use pixelFont. Loading failures are absorbed rather than thrown:
 * loadFonts leaves any fonts it did not reach as null, loadImage returns null, and readResource
 * returns whatever text it had read.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiResources {
    public TextRenderer normalFont;
    public TextRenderer pixelFont;
    public TextRenderer yellowFont;
    public TextRenderer grayFont;

    private static int leftSoftKeys[] = new int[] { -6 }; // key codes treated as the left soft key
    private static int rightSoftKeys[] = new int[] { -7 }; // key codes treated as the right soft key

    /**
     * A linear scan lets more codes be added to the arrays without changing this method.
     */
    public static boolean isLeftSoftKey(int keyCode) {
        for (int i = 0; i < leftSoftKeys.length; i++) {
            if (keyCode == leftSoftKeys[i]) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRightSoftKey(int keyCode) {
        for (int i = 0; i < rightSoftKeys.length; i++) {
            if (keyCode == rightSoftKeys[i]) {
                return true;
            }
        }
        return false;
    }

    public final void loadFonts() {
        try {
            // The first exception stops loading, so the fonts after it stay null.
            normalFont = new TextRenderer("/fonts/normal_font_outline_2px", false);
            pixelFont = new TextRenderer("/fonts/mrpixel_2pixel", false);
            grayFont = new TextRenderer("/fonts/mrpixel_2pixel_gray", false);
            yellowFont = new TextRenderer("/fonts/mrpixel_2pixel_yellow", false);
        } catch (Exception ex) {
        }
    }

    public final void drawBottomLeft(Graphics g, String text, Canvas canvas) {
        // The text starts 3 px from the left edge, and its y is one line height plus 1 px above
        // the bottom edge.
        pixelFont.drawString(g, text, 3, canvas.getHeight() - pixelFont.lineHeight - 1);
    }

    public final void drawBottomRight(Graphics g, String text, Canvas canvas) {
        // Right-aligned with a 3 px margin: on a 176 px wide canvas with text 40 px wide, x is
        // 133.
        int textX = canvas.getWidth() - pixelFont.stringWidth(text) - 3;
        int textY = canvas.getHeight() - pixelFont.lineHeight - 1;
        pixelFont.drawString(g, text, textX, textY);
    }

    public static Image loadImage(String filename) {
        Image image = null;
        try {
            image = Image.createImage(filename);
        } catch (Exception ex) {
            System.out.println("Unable to load image: " + filename);
        }
        return image;
    }

    public final String readResource(String resourceName) {
        StringBuffer output = new StringBuffer();
        int readData = 0;

        if (resourceName == null) {
            // A null name yields an empty string without touching the stream.
            return "";
        } else {
            try {

                InputStream is = getClass().getResourceAsStream(resourceName);

                // A resource that does not exist also yields an empty string.
                if (is != null) {
                    while ((readData = is.read()) != -1) {
                        // Each byte becomes the char with the same value from 0 to 255, so only
                        // single-byte text comes through unchanged.
                        output.append((char) readData);
                    }
                    is.close();
                }
            } catch (Exception e) {
                System.out.println(e.toString());
            }
            return output.toString();
        }
    }
}
