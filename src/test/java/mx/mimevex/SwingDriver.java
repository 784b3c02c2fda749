package mx.mimevex;

import static mx.mimevex.StandIn.waitFor;

import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import mx.mimevex.protimer.TimerMainUI;

/**
 * Drives the program's windows in tests through their own components.
 */
public final class SwingDriver {

    /** A window's component, as the window holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared in the runtime class itself, not in its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The cast is unchecked. A wrong type fails only where the caller assigns the result.
        return (T) field.get(owner);
    }

    /** Runs on the event thread and waits for it. */
    public static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** Clicks a window's button without waiting, since the click may open a modal dialog. */
    public static void click(Object owner, String button) throws Exception {
        JButton target = field(owner, button);
        // invokeAndWait would block until a modal dialog opened by the click closed again.
        SwingUtilities.invokeLater(target::doClick);
    }

    /** Opens the main window on the stand-in, as the start does, once it has read the device. */
    public static TimerMainUI openMain(StandIn device) throws Exception {
        TimerMainUI[] main = new TimerMainUI[1];
        onEdt(() -> {
            main[0] = new TimerMainUI(device.address());
            main[0].setVisible(true);
        });
        JList<String> devices = field(main[0], "deviceList");
        // The list gets its single entry only in showDevice, once a read has succeeded.
        waitFor("the device to be read", () -> devices.getModel().getSize() == 1);
        // An empty task queued behind showDevice's task waits for it, so the table is filled
        // before the window is returned.
        onEdt(() -> { });
        return main[0];
    }

    /** Waits for a window of that class, and title when one is given, to show. */
    public static <T extends Window> T window(Class<T> type, String title) throws Exception {
        Window[] found = new Window[1];
        waitFor(type.getSimpleName() + " " + title, () -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && type.isInstance(window)
                        && (title == null || title.equals(((Dialog) window).getTitle()))) {
                    found[0] = window;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** Reads the message shown under that title, then closes it. */
    public static String message(String title) throws Exception {
        JDialog dialog = window(JDialog.class, title);
        // This relies on the JOptionPane being the content pane's first component, as in a dialog
        // built by JOptionPane.
        String text = String.valueOf(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
        onEdt(dialog::dispose);
        return text;
    }

    /** Closes every window a test left. */
    public static void closeAll() throws Exception {
        onEdt(() -> {
            // getWindows also lists windows already hidden, so disposing all of them leaves
            // nothing behind for the next test.
            for (Window window : Window.getWindows()) window.dispose();
        });
    }
}
