/*
 * Full-screen settings screen with nine rows, changed with the direction or number keys, plus a 4
 * by 3 photo picker and saving to the "settings" record store. Each setting has a live field that
 * the keys edit and a saved copy. Saving writes the live values and copies them into the saved
 * fields, Cancel copies the saved values back, and loadRecords fills both. paint shows the confirm
 * box first if it is open, otherwise the picker, otherwise the list.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SettingsCanvas extends Canvas {
    /**
     * Shown in the confirm box, which opens on save when the bet level, CPU count or photo differs
     * from its saved value.
     */
    private String confirmMessage;
    /**
     * A row's index here is also its selectedRow value and the branch number used in paint and
     * keyPressed; the constructor renames row 6.
     */
    private String[] settingLabels;
    /**
     * Rows 0 and 8 are never indexed in paint: row 0 shows startingCash and row 8 shows only its
     * label. For every other row, the length of its list sets where that row's index wraps.
     */
    private String[][] settingOptions;
    /**
     * Parallel to settingOptions[1], with 13 entries each; every entry is the first number of the
     * matching label, so betIndex selects both.
     */
    int[] betLevels;
    /**
     * Twelve photos, matching the 4 by 3 grid in paint and the cursor wrap in keyPressed.
     */
    private int photoCount;
    /**
     * The left and right keys keep this between 100 and 100000 by wrapping at both ends.
     */
    int startingCash;
    int betIndex;
    int cpuPlayerIndex;
    int currencyIndex;
    int photoIndex;
    int speedIndex;
    int fastAfterFoldIndex;
    int musicIndex;
    int fourColourIndex;
    /**
     * Derived from currencyIndex (0 gives "$", anything else gives "£"); it is recomputed wherever
     * currencyIndex changes.
     */
    String currencySymbol;
    /**
     * The saved fields hold the values last saved or loaded; Cancel restores from them and the
     * confirm check compares against them.
     */
    int savedStartingCash;
    int savedBetIndex;
    int savedCpuIndex;
    int savedCurrencyIndex;
    int savedPhotoIndex;
    int savedSpeedIndex;
    int savedFastIndex;
    int savedMusicIndex;
    int savedDeckIndex;
    /**
     * Pixel y of the first list row; paint moves down by the pixel font's line height plus
     * rowSpacing for each row.
     */
    private int firstRowY;
    private int hintY;
    private int rowSpacing;
    private UiResources resources;
    private TexasHoldEm midlet;
    private MenuCanvas menu;
    /**
     * The list row under the cursor, from 0 to 8.
     */
    private int selectedRow;
    /**
     * The highlighted picker cell, from 0 to 11; photoIndex takes this value only when the choice
     * is accepted.
     */
    int photoCursor;
    private Image photos;
    private Image overlay;
    private boolean showConfirm;
    private boolean showPhotoPicker;

    public SettingsCanvas(final TexasHoldEm midlet, final MenuCanvas menu, final UiResources resources) {
        this.confirmMessage = "Are you sure you want to change your settings?\n\n(Note. You will not be able to continue your current game)";
        this.settingLabels = new String[]{"Starting Cash", "Bet Amount", "No. CPU Players", "Currency", "Message Speed", "Fast After Folding", "Music Volume", "Four Colour Deck", "Select Player Photo"};
        this.settingOptions = new String[][]{{"1000"}, {"4/8", "10/20", "20/40", "40/80", "60/120", "80/160", "100/200", "150/300", "200/400", "300/600", "400/800", "600/1200", "1000/2000"}, {"1", "2", "3", "4", "5", "6"}, {"Dollars $", "Pounds £"}, {"Slow", "Normal", "Fast"}, {"No", "Yes"}, {"Off", "Low", "Medium", "Loud"}, {"No", "Yes"}, {"Face"}};
        this.betLevels = new int[]{4, 10, 20, 40, 60, 80, 100, 150, 200, 300, 400, 600, 1000};
        this.photoCount = 12;
        this.startingCash = 1000;
        this.betIndex = 0;
        this.cpuPlayerIndex = 5;
        this.currencyIndex = 0;
        this.photoIndex = 0;
        this.speedIndex = 1;
        this.fastAfterFoldIndex = 1;
        this.musicIndex = 3;
        this.fourColourIndex = 0;
        // Evaluates to "$", since currencyIndex was set to 0 just above.
        this.currencySymbol = (this.currencyIndex == 0) ? "$" : "£";
        this.savedStartingCash = 1000;
        this.savedBetIndex = 0;
        this.savedCpuIndex = 5;
        this.savedCurrencyIndex = 0;
        this.savedPhotoIndex = 0;
        this.savedSpeedIndex = 1;
        this.savedFastIndex = 1;
        this.savedMusicIndex = 3;
        this.savedDeckIndex = 0;
        this.firstRowY = 45;
        this.hintY = 258;
        this.rowSpacing = 2;
        this.photoCursor = 0;
        this.photos = null;
        this.overlay = null;
        this.showConfirm = false;
        this.showPhotoPicker = false;
        this.setFullScreenMode(true);
        this.resources = resources;
        this.midlet = midlet;
        this.selectedRow = 0;
        this.menu = menu;
        // The music row is cut down to Off/On after the four-level list built above, and both
        // music indices become 1, so music starts On; getMusicVolume returns 100 only for index 1.
        this.settingLabels[6] = "Background Music";
        this.settingOptions[6] = new String[2];
        this.settingOptions[6][0] = "Off";
        this.settingOptions[6][1] = "On";
        this.savedMusicIndex = 1;
        this.musicIndex = 1;
    }

    /**
     * Must run before the canvas is painted, because paint draws the overlay on every call and the
     * photo strip in the picker.
     */
    public final void loadImages() {
        this.photos = UiResources.loadImage("/photos.png");
        this.overlay = UiResources.loadImage("/settings_overlay.png");
    }

    public final void releaseImages() {
        this.photos = null;
        this.overlay = null;
        // Once the references are cleared, loadImages has to run again before the next paint.
        System.gc();
    }

    public final void paint(final Graphics graphics) {
        graphics.drawImage(this.menu.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.overlay, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The confirm box is drawn over the background and overlay, then paint returns early so
        // the list is not drawn underneath.
        if (this.showConfirm) {
            graphics.drawImage(this.menu.panelImage, (this.getWidth() - this.menu.panelImage.getWidth()) / 2, (this.getHeight() - this.menu.panelImage.getHeight()) / 2 + 10, Graphics.TOP | Graphics.LEFT);
            // The message is wrapped to the panel width minus 30 pixels and split at newlines. The
            // block of lines is centred vertically and each line horizontally.
            final String[] split = TextRenderer.split("\n", this.resources.pixelFont.wrapText(this.confirmMessage, this.menu.panelImage.getWidth() - 30));
            int i = (this.getHeight() - split.length * this.resources.pixelFont.lineHeight) / 2;
            for (int j = 0; j < split.length; ++j) {
                this.resources.pixelFont.drawString(graphics, split[j], (this.getWidth() - this.resources.pixelFont.stringWidth(split[j])) / 2, i);
                i += this.resources.pixelFont.lineHeight;
            }
            this.resources.drawBottomLeft(graphics, "Yes", this);
            this.resources.drawBottomRight(graphics, "No", this);
            return;
        }
        if (this.showPhotoPicker) {
            int photoNumber = 0;
            final int panelX = (this.getWidth() - this.menu.panelImage.getWidth()) / 2;
            // Centred and moved 10 pixels down, the same placement as the confirm panel.
            final int panelY = (this.getHeight() - this.menu.panelImage.getHeight()) / 2 + 10;
            graphics.drawImage(this.menu.panelImage, panelX, panelY, Graphics.TOP | Graphics.LEFT);
            // photos are laid out in a 4 x 3 grid, each cut from one strip image
            for (int k = 0; k < 3; ++k) {
                // Cells are 51 pixels apart, each holding a 45-pixel photo; row k, column l shows
                // photo 4k + l.
                final int cellY = panelY + 10 + k * 51;
                for (int l = 0; l < 4; ++l) {
                    final int cellX = panelX + 10 + l * 51;
                    if (photoNumber == this.photoCursor) {
                        graphics.setColor(0xFFFFFF);
                        // A white 49-pixel square behind the selected cell leaves a 2-pixel border
                        // around its 45-pixel photo.
                        graphics.fillRect(cellX - 2, cellY - 2, 49, 49);
                    }
                    graphics.setClip(cellX, cellY, 45, 45);
                    // The strip is shifted left by photoNumber * 45 and clipped to the cell, so
                    // only that photo's slice shows. Example: photo 5 draws the strip at cellX -
                    // 225.
                    graphics.drawImage(this.photos, cellX - photoNumber * 45, cellY, Graphics.TOP | Graphics.LEFT);
                    // The clip is reset so that later drawing is not confined to the last cell.
                    graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                    ++photoNumber;
                }
            }
            this.resources.drawBottomLeft(graphics, "OK", this);
            return;
        }
        int firstRowY = this.firstRowY;
        for (int row = 0; row < this.settingLabels.length; ++row) {
            String s = this.settingLabels[row];
            if (row == 0) {
                // Only rows 0 and 1 get the currency symbol; row 8 gets no value text at all.
                s = s + ": " + this.currencySymbol + Integer.toString(this.startingCash);
            }
            else if (row == 1) {
                s = s + ": " + this.currencySymbol + this.settingOptions[row][this.betIndex];
            }
            else if (row == 2) {
                s = s + ": " + this.settingOptions[row][this.cpuPlayerIndex];
            }
            else if (row == 3) {
                s = s + ": " + this.settingOptions[row][this.currencyIndex];
            }
            else if (row == 4) {
                s = s + ": " + this.settingOptions[row][this.speedIndex];
            }
            else if (row == 5) {
                s = s + ": " + this.settingOptions[row][this.fastAfterFoldIndex];
            }
            else if (row == 6) {
                s = s + ": " + this.settingOptions[row][this.musicIndex];
            }
            else if (row == 7) {
                s = s + ": " + this.settingOptions[row][this.fourColourIndex];
            }
            if (this.selectedRow == row) {
                // The selected row is drawn twice in pixelFont, one pixel apart down and right;
                // all other rows use grayFont.
                this.resources.pixelFont.drawString(graphics, s, (this.getWidth() - this.resources.pixelFont.stringWidth(s)) / 2 + 1, firstRowY + 1);
                this.resources.pixelFont.drawString(graphics, s, (this.getWidth() - this.resources.pixelFont.stringWidth(s)) / 2, firstRowY);
            }
            else {
                this.resources.grayFont.drawString(graphics, s, (this.getWidth() - this.resources.grayFont.stringWidth(s)) / 2, firstRowY);
            }
            // The step uses pixelFont's line height for every row, including rows drawn in
            // grayFont.
            firstRowY += this.resources.pixelFont.lineHeight + this.rowSpacing;
        }
        // Only the last row, the photo row, shows the fire hint.
        if (this.selectedRow < this.settingLabels.length - 1) {
            this.resources.normalFont.drawString(graphics, "Press left/right to change setting", (this.getWidth() - this.resources.normalFont.stringWidth("Press left/right to change setting")) / 2, this.hintY);
        }
        else {
            this.resources.normalFont.drawString(graphics, "Press fire to change your photo", (this.getWidth() - this.resources.normalFont.stringWidth("Press fire to change your photo")) / 2, this.hintY);
        }
        this.resources.drawBottomLeft(graphics, "Save Settings", this);
        this.resources.drawBottomRight(graphics, "Cancel", this);
    }

    public final void keyPressed(final int keyCode) {
        if (UiResources.isLeftSoftKey(keyCode)) {
            // In the picker the left soft key accepts the highlighted photo, just as fire does.
            if (this.showPhotoPicker) {
                this.photoIndex = this.photoCursor;
                this.showPhotoPicker = false;
            }
            else if (this.showConfirm) {
                this.showConfirm = false;
                // The confirmed path saves, applies, and also calls refreshGame before returning
                // to the menu.
                this.saveSettings();
                this.midlet.applySettings();
                this.midlet.refreshGame();
                this.midlet.showMenu(true);
            }
            else {
                // Only a changed bet level, CPU count or photo needs confirming. Any other edits
                // are saved and applied at once, without refreshGame; for example, changing only
                // the currency goes straight back to the menu.
                if (this.betIndex != this.savedBetIndex || this.cpuPlayerIndex != this.savedCpuIndex || this.photoIndex != this.savedPhotoIndex) {
                    this.showConfirm = true;
                }
                else {
                    this.saveSettings();
                    this.midlet.applySettings();
                    this.midlet.showMenu(true);
                }
            }
            // Every left soft-key path repaints, including those that have already shown the menu.
            this.repaint();
            return;
        }
        // The right soft key closes the confirm box, or throws away edits by copying back every
        // saved value and the currency symbol, closing the photo picker too.
        if (UiResources.isRightSoftKey(keyCode)) {
            if (this.showConfirm) {
                this.showConfirm = false;
                this.repaint();
            }
            else {
                this.betIndex = this.savedBetIndex;
                this.currencyIndex = this.savedCurrencyIndex;
                this.cpuPlayerIndex = this.savedCpuIndex;
                this.startingCash = this.savedStartingCash;
                this.photoIndex = this.savedPhotoIndex;
                this.speedIndex = this.savedSpeedIndex;
                this.fastAfterFoldIndex = this.savedFastIndex;
                this.musicIndex = this.savedMusicIndex;
                this.fourColourIndex = this.savedDeckIndex;
                this.currencySymbol = (this.currencyIndex == 0) ? "$" : "£";
                this.showPhotoPicker = false;
                this.midlet.showMenu(true);
            }
            return;
        }
        final int gameAction = this.getGameAction(keyCode);
        // number keys 2, 8, 4, 6 and 5 work as up, down, left, right and fire
        if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
            if (this.showPhotoPicker) {
                // Up and down move one grid row of 4, wrapping by adding or subtracting
                // photoCount. Example: up from photo 1 gives -3 + 12 = 9, the same column in the
                // bottom row.
                this.photoCursor -= 4;
                if (this.photoCursor < 0) {
                    this.photoCursor += this.photoCount;
                }
            }
            else {
                --this.selectedRow;
                // Row selection wraps: up from row 0 goes to row 8, and down from row 8 goes to
                // row 0.
                if (this.selectedRow == -1) {
                    this.selectedRow = this.settingLabels.length - 1;
                }
            }
            this.repaint();
        }
        else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
            if (this.showPhotoPicker) {
                this.photoCursor += 4;
                if (this.photoCursor >= this.photoCount) {
                    this.photoCursor -= this.photoCount;
                }
            }
            else {
                ++this.selectedRow;
                if (this.selectedRow == this.settingLabels.length) {
                    this.selectedRow = 0;
                }
            }
            this.repaint();
        }
        else if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
            if (this.showPhotoPicker) {
                --this.photoCursor;
                if (this.photoCursor == -1) {
                    this.photoCursor = this.photoCount - 1;
                }
            }
            else if (this.selectedRow == 0) {
                // Steps are 1000 above 5000 and 100 at or below it, while the right key tests >=
                // 5000, so left and right undo each other. Examples: 6000 left gives 5000 and 5000
                // right gives 6000; 5000 left gives 4900 and 4900 right gives 5000.
                if (this.startingCash > 5000) {
                    this.startingCash -= 1000;
                }
                else {
                    this.startingCash -= 100;
                }
                if (this.startingCash < 100) {
                    // Example: 100 left gives 0, which wraps to 100000.
                    this.startingCash = 100000;
                }
            }
            else if (this.selectedRow == 1) {
                --this.betIndex;
                if (this.betIndex < 0) {
                    // Each index row wraps at both ends using the length of its own option list.
                    this.betIndex = this.settingOptions[1].length - 1;
                }
            }
            else if (this.selectedRow == 2) {
                --this.cpuPlayerIndex;
                if (this.cpuPlayerIndex < 0) {
                    this.cpuPlayerIndex = this.settingOptions[2].length - 1;
                }
            }
            else if (this.selectedRow == 3) {
                --this.currencyIndex;
                if (this.currencyIndex < 0) {
                    this.currencyIndex = this.settingOptions[3].length - 1;
                }
                // The symbol is recomputed every time the currency index changes.
                this.currencySymbol = (this.currencyIndex == 0) ? "$" : "£";
            }
            else if (this.selectedRow == 4) {
                --this.speedIndex;
                if (this.speedIndex < 0) {
                    this.speedIndex = this.settingOptions[4].length - 1;
                }
            }
            else if (this.selectedRow == 5) {
                // Rows 5 and 7 have two options each, so left and right both just toggle them.
                this.fastAfterFoldIndex = (this.fastAfterFoldIndex == 0) ? 1 : 0;
            }
            else if (this.selectedRow == 6) {
                --this.musicIndex;
                if (this.musicIndex < 0) {
                    this.musicIndex = this.settingOptions[6].length - 1;
                }
            }
            else if (this.selectedRow == 7) {
                this.fourColourIndex = (this.fourColourIndex == 0) ? 1 : 0;
            }
            // Row 8 matches no branch here, so left and right on it only repaint.
            this.repaint();
        }
        else if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
            if (this.showPhotoPicker) {
                ++this.photoCursor;
                if (this.photoCursor == this.photoCount) {
                    this.photoCursor = 0;
                }
            }
            else if (this.selectedRow == 0) {
                if (this.startingCash >= 5000) {
                    this.startingCash += 1000;
                }
                else {
                    this.startingCash += 100;
                }
                if (this.startingCash > 100000) {
                    // Example: 100000 right gives 101000, which wraps to 100.
                    this.startingCash = 100;
                }
            }
            else if (this.selectedRow == 1) {
                ++this.betIndex;
                if (this.betIndex >= this.settingOptions[1].length) {
                    this.betIndex = 0;
                }
            }
            else if (this.selectedRow == 2) {
                ++this.cpuPlayerIndex;
                if (this.cpuPlayerIndex >= this.settingOptions[2].length) {
                    this.cpuPlayerIndex = 0;
                }
            }
            else if (this.selectedRow == 3) {
                ++this.currencyIndex;
                if (this.currencyIndex >= this.settingOptions[3].length) {
                    this.currencyIndex = 0;
                }
                this.currencySymbol = (this.currencyIndex == 0) ? "$" : "£";
            }
            else if (this.selectedRow == 4) {
                ++this.speedIndex;
                if (this.speedIndex >= this.settingOptions[4].length) {
                    this.speedIndex = 0;
                }
            }
            else if (this.selectedRow == 5) {
                this.fastAfterFoldIndex = (this.fastAfterFoldIndex == 0) ? 1 : 0;
            }
            else if (this.selectedRow == 6) {
                ++this.musicIndex;
                if (this.musicIndex >= this.settingOptions[6].length) {
                    this.musicIndex = 0;
                }
            }
            else if (this.selectedRow == 7) {
                this.fourColourIndex = (this.fourColourIndex == 0) ? 1 : 0;
            }
            this.repaint();
        }
        else if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
            if (this.showPhotoPicker) {
                this.photoIndex = this.photoCursor;
                this.showPhotoPicker = false;
                this.repaint();
            }
            else if (this.selectedRow == 8) {
                this.photoCursor = this.photoIndex;
                this.showPhotoPicker = true;
                this.repaint();
            }
        }
    }

    /**
     * Writes the nine live values as big-endian ints, in the same order loadRecords reads them
     * back, and stores the bytes as record 1 of the "settings" store.
     */
    private void saveSettings() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(this.betIndex);
            dataOutputStream.writeInt(this.currencyIndex);
            dataOutputStream.writeInt(this.cpuPlayerIndex);
            dataOutputStream.writeInt(this.startingCash);
            dataOutputStream.writeInt(this.photoIndex);
            dataOutputStream.writeInt(this.speedIndex);
            dataOutputStream.writeInt(this.fastAfterFoldIndex);
            dataOutputStream.writeInt(this.musicIndex);
            dataOutputStream.writeInt(this.fourColourIndex);
            final byte[] record = byteArrayOutputStream.toByteArray();
            final String storeName = "settings";
            RecordStore recordStore = null;
            try {
                recordStore = RecordStore.openRecordStore(storeName, true);
                // Overwrites record 1; if that record does not exist yet, setRecord throws
                // InvalidRecordIDException, and the handler below adds it instead.
                recordStore.setRecord(1, record, 0, record.length);
                recordStore.closeRecordStore();
            }
            catch (InvalidRecordIDException missingRecord) {
                // first save: the record does not exist yet
                try {
                    recordStore = RecordStore.openRecordStore(storeName, true);
                    // In MIDP the first record added to a record store gets ID 1, so later saves
                    // find it through setRecord.
                    recordStore.addRecord(record, 0, record.length);
                    recordStore.closeRecordStore();
                }
                catch (RecordStoreFullException e) {
                    recordStore.closeRecordStore();
                    throw new RecordStoreException("RecordStore full trying to save " + storeName + "\n\n" + e.toString());
                }
                catch (RecordStoreNotFoundException e) {
                    throw new RecordStoreException("RecordStore not found trying to save " + storeName + "\n\n" + e.toString());
                }
                catch (RecordStoreNotOpenException e) {
                    throw new RecordStoreException("RecordStore not open trying to save " + storeName + "\n\n" + e.toString());
                }
                finally {
                    try {
                        // On this path the store was opened twice and the first open was never
                        // closed, so this close together with the one above balances both opens.
                        // An error from this close is printed and ignored.
                        recordStore.closeRecordStore();
                    }
                    catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
            catch (RecordStoreFullException e) {
                recordStore.closeRecordStore();
                throw new RecordStoreException("RecordStore full trying to update " + storeName + "\n\n" + e.toString());
            }
            catch (RecordStoreNotFoundException e) {
                throw new RecordStoreException("RecordStore not found trying to update " + storeName + "\n\n" + e.toString());
            }
            catch (RecordStoreNotOpenException e) {
                throw new RecordStoreException("RecordStore not open trying to update " + storeName + "\n\n" + e.toString());
            }
            catch (RecordStoreException e) {
                recordStore.closeRecordStore();
                throw e;
            }
            // Reached only after the write succeeded; from here on, Cancel and the confirm check
            // use the newly saved values.
            this.savedBetIndex = this.betIndex;
            this.savedCurrencyIndex = this.currencyIndex;
            this.savedCpuIndex = this.cpuPlayerIndex;
            this.savedStartingCash = this.startingCash;
            this.savedPhotoIndex = this.photoIndex;
            this.savedSpeedIndex = this.speedIndex;
            this.savedFastIndex = this.fastAfterFoldIndex;
            this.savedMusicIndex = this.musicIndex;
            this.savedDeckIndex = this.fourColourIndex;
        }
        catch (Exception e) {
            // a failed save leaves the saved values unchanged
        }
    }

    /**
     * Reads back the nine ints that saveSettings writes, into the live fields and their saved
     * copies; with no record, or on any error, the defaults stay.
     */
    public final void loadRecords() {
        try {
            // Reads from the same store name that saveSettings writes to.
            final byte[] record = RecordStorage.readRecord("settings");
            if (record == null) {
                return;
            }
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
            // All nine are read before any is set, so a short record changes nothing.
            final int[] values = new int[9];
            for (int i = 0; i < values.length; ++i) {
                values[i] = dataInputStream.readInt();
            }
            // Each value goes into both the live field and its saved copy, so a freshly loaded
            // screen has no pending edits.
            this.savedBetIndex = this.betIndex = values[0];
            this.savedCurrencyIndex = this.currencyIndex = values[1];
            this.savedCpuIndex = this.cpuPlayerIndex = values[2];
            this.savedStartingCash = this.startingCash = values[3];
            this.savedPhotoIndex = this.photoIndex = values[4];
            this.savedSpeedIndex = this.speedIndex = values[5];
            this.savedFastIndex = this.fastAfterFoldIndex = values[6];
            this.savedMusicIndex = this.musicIndex = values[7];
            this.savedDeckIndex = this.fourColourIndex = values[8];
            // Recomputed after loading so the list shows the stored currency.
            this.currencySymbol = (this.currencyIndex == 0) ? "$" : "£";
        }
        catch (Exception e) {
            // an unreadable record leaves the defaults
        }
    }

    /**
     * Returns 100 when the music row is On (index 1), and 0 for Off or any other value.
     */
    public final int getMusicVolume() {
        if (this.musicIndex == 1) {
            return 100;
        }
        return 0;
    }
}
