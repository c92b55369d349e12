/*
 * Checks that settings saved from the settings screen are read back at the next start and passed
 * on. It starts the emulator at the menu, checks a fresh screen's defaults, drives keys to change
 * cash, CPU players and currency, and confirms the save. Then it loads a new SettingsCanvas, puts
 * it into the midlet's private field, and calls applySettings.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void savedSettingsAreLoadedAtTheNextStartAndPassedOn() throws Exception {
        // The one-element array receives the midlet that Emulator.startAtMenu starts; later lines
        // read it as midlet[0].
        TexasHoldEm[] midlet = new TexasHoldEm[1];
        MenuCanvas menu = Emulator.startAtMenu(midlet);
        UiResources resources = (UiResources) Emulator.get(midlet[0], "resources");

        // With no record yet, a fresh screen keeps its defaults.
        SettingsCanvas fresh = new SettingsCanvas(midlet[0], menu, resources);
        fresh.loadRecords();
        assertEquals(1000, fresh.startingCash);
        assertEquals(5, fresh.cpuPlayerIndex);
        assertEquals("$", fresh.currencySymbol);

        // DOWN then FIRE picks the menu's second entry, which opens the settings screen that
        // waitFor then returns.
        Emulator.press(menu, Canvas.DOWN);
        Emulator.press(menu, Canvas.FIRE);
        Canvas settings = (Canvas) Emulator.waitFor(midlet[0], SettingsCanvas.class);
        Emulator.press(settings, Canvas.RIGHT);                  // Starting Cash 1100
        Emulator.press(settings, Canvas.DOWN);
        Emulator.press(settings, Canvas.DOWN);
        Emulator.press(settings, Canvas.LEFT);                   // No. CPU Players 5
        Emulator.press(settings, Canvas.DOWN);
        Emulator.press(settings, Canvas.RIGHT);                  // Pounds
        Emulator.key(settings, Emulator.LEFT_SOFT);              // asks to confirm
        assertEquals(Boolean.TRUE, Emulator.get(settings, "showConfirm"));
        // This second left soft key answers the confirmation prompt the first one raised.
        Emulator.key(settings, Emulator.LEFT_SOFT);              // Yes
        Emulator.waitFor(midlet[0], MenuCanvas.class);

        SettingsCanvas loaded = new SettingsCanvas(midlet[0], menu, resources);
        loaded.loadRecords();
        assertEquals(1100, loaded.startingCash);
        // One LEFT from the default 5 gives 4, and savedCpuIndex is expected to match it.
        assertEquals(4, loaded.cpuPlayerIndex);
        assertEquals(1, loaded.currencyIndex);
        assertEquals("\u00a3", loaded.currencySymbol);
        assertEquals(4, loaded.savedCpuIndex);

        // A new start hands the loaded values on to the table and the game screen.
        TableCanvas gameScreen = (TableCanvas) Emulator.get(midlet[0], "gameScreen");
        PokerTable table = (PokerTable) Emulator.get(midlet[0], "table");
        // Setting the old values first means the later assertions pass only if applySettings
        // itself changes them.
        gameScreen.setCurrencySymbol("$");
        table.setStartingChips(1000);
        // The field is set through reflection so that applySettings reads the loaded screen's
        // values.
        java.lang.reflect.Field field = TexasHoldEm.class.getDeclaredField("settings");
        field.setAccessible(true);
        field.set(midlet[0], loaded);
        midlet[0].applySettings();
        assertEquals("\u00a3", Emulator.get(gameScreen, "currencySymbol"));
        assertEquals(1100, Emulator.getInt(table, "startingChips"));
    }
}
