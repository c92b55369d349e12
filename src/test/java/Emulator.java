import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless launcher, one per test JVM, and reaches its
 * screens the way the phone does: through the current Displayable and its keyPressed.
 */
final class Emulator {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    static TexasHoldEm start() throws Exception {
        // Record stores are kept in memory, so nothing saved carries over from one run to the
        // next.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
                "org/microemu/device/large/device.xml", "TexasHoldEm" });
        return (TexasHoldEm) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and skips the splash with a key, as a user would, landing on the menu. */
    static MenuCanvas startAtMenu(TexasHoldEm[] midlet) throws Exception {
        midlet[0] = start();
        key((Canvas) waitFor(midlet[0], SplashCanvas.class), Canvas.KEY_NUM1);
        return (MenuCanvas) waitFor(midlet[0], MenuCanvas.class);
    }

    static Displayable current(TexasHoldEm midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    static Displayable waitFor(TexasHoldEm midlet, Class type) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds, because screens change on the MIDlet's own
        // threads.
        long end = System.currentTimeMillis() + 20000;
        while (!type.isInstance(current(midlet))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + type.getName() + " but " + current(midlet) + " is shown");
            }
            Thread.sleep(20);
        }
        return current(midlet);
    }

    /** Calls the screen's own public keyPressed, as the phone's event thread does. */
    static void key(Canvas screen, int keyCode) throws Exception {
        // Found with getMethod, which sees only public methods, so a screen whose keyPressed is
        // not public throws here.
        screen.getClass().getMethod("keyPressed", new Class[] { int.class }).invoke(screen, new Object[] { Integer.valueOf(keyCode) });
    }

    static void press(Canvas screen, int gameAction) throws Exception {
        // Maps the game action to this device's key code, so tests don't depend on the key layout.
        key(screen, screen.getKeyCode(gameAction));
    }

    static Object get(Object target, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static int getInt(Object target, String name) throws Exception {
        // Throws ClassCastException if the field does not hold an int.
        return ((Integer) get(target, name)).intValue();
    }
}
