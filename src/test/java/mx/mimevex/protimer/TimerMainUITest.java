/*
 * Opens the main window against a device and checks what it shows. A reachable device holding two
 * events gives one entry in the device list and one table row per event. An address where nothing
 * listens gives an error PopUp and an empty device list. Windows are closed after each test.
 */
package mx.mimevex.protimer;

import static mx.mimevex.StandIn.waitFor;
import static mx.mimevex.SwingDriver.closeAll;
import static mx.mimevex.SwingDriver.field;
import static mx.mimevex.SwingDriver.onEdt;
import static mx.mimevex.SwingDriver.openMain;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mx.mimevex.StandIn;
import mx.mimevex.utility.ui.PopUp;

class TimerMainUITest {

    @AfterEach
    void closeWindows() throws Exception {
        closeAll();
    }

    @Test
    void startShowsTheDeviceAndOneRowPerEvent() throws Exception {
        try (StandIn device = new StandIn()) {
            // Position 0 lets the device pick the first free slot, so these events land at
            // positions 1 and 2, the IDs the table shows first.
            device.send("EDIT 0 DAILYDM RING3 1_3_ 12:00:00 _mtwTf_");
            device.send("EDIT 0 EXPLICIT ON ___4 07:30:00 2026-12-24");
            TimerMainUI main = openMain(device);

            JList<String> devices = field(main, "deviceList");
            assertEquals("relay°" + device.address(), devices.getModel().getElementAt(0));
            JTable table = field(main, "eventTable");
            assertEquals(2, table.getRowCount());
            // Day letters are shown in Spanish, so "_mtwTf_" becomes "_lmMjv_" with its gaps kept;
            // an EXPLICIT row shows its date there instead.
            assertEquals(List.of((short) 1, "Días específicos", "1_3_", "12:00:00", "_lmMjv_"), row(table, 0));
            assertEquals(List.of((short) 2, "Fecha y hora", "___4", "07:30:00", "2026-12-24"), row(table, 1));
        }
    }

    @Test
    void aDeviceThatCannotBeReachedIsReported() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a loopback port that nothing
        // listens on.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        TimerMainUI[] main = new TimerMainUI[1];
        onEdt(() -> {
            main[0] = new TimerMainUI("127.0.0.1:" + port);
            main[0].setVisible(true);
        });
        // Polls until a showing PopUp carries the unreachable-device message with its error label
        // visible.
        waitFor("the error popup", () -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof PopUp && window.isShowing()
                        && ((JLabel) field(window, "infoText")).getText()
                                .equals("<html>No se pudo alcanzar al dispositivo.")
                        && ((JLabel) field(window, "errorLabel")).isVisible()) return true;
            }
            return false;
        });
        JList<String> devices = field(main[0], "deviceList");
        assertEquals(0, devices.getModel().getSize());
    }

    private static List<Object> row(JTable table, int row) {
        List<Object> values = new ArrayList<>();
        for (int column = 0; column < table.getColumnCount(); column++) values.add(table.getValueAt(row, column));
        return values;
    }
}
