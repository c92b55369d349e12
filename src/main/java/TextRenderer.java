import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font: path + ".png" is one row of equal cells holding the characters 32 to 126 and then
 * '£'. Any other character draws as a space.
 */
public final class TextRenderer {
    /**
     * 95 cells for characters 32 to 126, then '£' in the last cell, index 95.
     */
    private static final int CELL_COUNT = 96;
    private Image glyphs;
    private int cellWidth;
    int lineHeight;

    /**
     * Every caller passes false as the second argument, and nothing depends on it.
     */
    public TextRenderer(String path, boolean unused) throws IOException {
        glyphs = Image.createImage(path + ".png");
        // Pixels left over after dividing by 96 are never drawn; a 580 px wide strip gives 6 px
        // cells.
        cellWidth = glyphs.getWidth() / CELL_COUNT;
        lineHeight = glyphs.getHeight();
    }

    public final int stringWidth(String text) {
        // Every character takes one cell, so a '\n' or an unknown character still adds a cell's
        // width.
        return text.length() * cellWidth;
    }

    public final void drawString(Graphics g, String text, int x, int y) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for (int i = 0; i < text.length(); i++, x += cellWidth) {
            char c = text.charAt(i);
            // Cell 0 is the space, so characters 32 and below, 127 and above, except '£', all come
            // out blank.
            int cell = c == '\u00a3' ? CELL_COUNT - 1 : (c > 32 && c < 127 ? c - 32 : 0);
            // Blank cells draw nothing but still move x on by a cell.
            if (cell != 0) {
                // Only this character's cell of the strip shows, inside the caller's clip.
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                g.clipRect(x, y, cellWidth, lineHeight);
                // Shifts the strip left so the wanted cell lands at x; 'A' (65) is cell 33, so
                // with 6 px cells the strip starts at x - 198.
                g.drawImage(glyphs, x - cell * cellWidth, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Restores the caller's clip even when every character was blank.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Puts '\n' in at spaces so that no line is wider than width; the text's own '\n' stay.
     */
    public final String wrapText(String text, int width) {
        StringBuffer out = new StringBuffer();
        String[] lines = split("\n", text);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                out.append('\n');
            }
            String[] words = split(" ", lines[i]);
            int lineWidth = 0;
            for (int j = 0; j < words.length; j++) {
                int wordWidth = stringWidth(words[j]);
                if (j > 0) {
                    // The cellWidth is the space in front of the word. The first word of a line
                    // never breaks, so a word wider than width stays whole on a line of its own.
                    if (lineWidth + cellWidth + wordWidth > width) {
                        out.append('\n');
                        // The space is dropped at a break; the new line starts with the word.
                        lineWidth = 0;
                    } else {
                        out.append(' ');
                        lineWidth += cellWidth;
                    }
                }
                out.append(words[j]);
                lineWidth += wordWidth;
            }
        }
        return out.toString();
    }

    /**
     * The pieces between the delimiters, empty ones included.
     */
    public static String[] split(String delimiter, String text) {
        Vector pieces = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(delimiter, start)) != -1) {
            pieces.addElement(text.substring(start, end));
            start = end + delimiter.length();
        }
        // The last piece is always added, so empty text gives one empty piece and a trailing
        // delimiter gives a trailing empty one.
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }
}
