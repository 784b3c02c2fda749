/*
 * End-to-end tests of the event dialog. Each test starts a device process through StandIn, opens
 * the main window on it with SwingDriver, drives the dialog's components by field name, and checks
 * what the device prints, its LIST reply or the message shown. Changes made inside onEdt finish
 * before the next step. Button clicks go through click, which does not wait, because a save or a
 * test may open a modal dialog; the test then waits on the device's console or on a window. Every
 * test closes its windows afterwards, and each try block stops its device process.
 */
package mx.mimevex.protimer;

import static mx.mimevex.StandIn.waitFor;
import static mx.mimevex.SwingDriver.click;
import static mx.mimevex.SwingDriver.closeAll;
import static mx.mimevex.SwingDriver.field;
import static mx.mimevex.SwingDriver.message;
import static mx.mimevex.SwingDriver.onEdt;
import static mx.mimevex.SwingDriver.openMain;
import static mx.mimevex.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mx.mimevex.StandIn;
import mx.mimevex.timer.devices.AudioTimer;
import mx.mimevex.timer.events.AudioEvent;
import mx.mimevex.utility.ui.PopUp;

class EventEditUITest {

    @AfterEach
    void closeWindows() throws Exception {
        // Windows left by a failed test would otherwise stay open, and window() could find them in
        // the next test.
        closeAll();
    }

    @Test
    void newRelayEventTakesTheFirstFreePosition() throws Exception {
        try (StandIn device = new StandIn()) {
            // Position 2 is filled so that position 1 is free; the new event, saved without a
            // position, is expected at position 1, the first free one.
            device.send("EDIT 2 DAILY RING1 1___ 08:00:00 smtwTfS");
            EventEditUI dialog = open(openMain(device), "newEventButton");
            JButton workingDays = field(dialog, "workingDaysButton");
            List<JCheckBox> channels = field(dialog, "channelList");
            JComboBox<String> action = field(dialog, "actionComboBox");
            // Done in one event-thread call so the dialog state is complete before the clicks
            // below. The printed line expected later shows the result: working days give DAILYDM
            // with _mtwTf_, the two toggles give channels 1_3_, Timbre 3 gives RING3, and the hour
            // stays at 12:00:00.
            onEdt(() -> {
                workingDays.doClick();
                channels.get(0).doClick();
                channels.get(2).doClick();
                action.setSelectedItem("Timbre 3");
            });
            // The ring test sends the selected action to the device's output test, which the
            // device reports on its console.
            click(dialog, "ringTestButton");
            device.printed("Salida de prueba: RING3");
            click(dialog, "saveChangesButton");
            device.printed("Evento guardado en la posición 1: DAILYDM RING3 1_3_ 12:00:00 _mtwTf_");
        }
    }

    @Test
    void editingKeepsThePositionAndAllDaysMakeItDaily() throws Exception {
        try (StandIn device = new StandIn()) {
            device.send("EDIT 0 DAILYDM RING3 1_3_ 12:00:00 _mtwTf_");
            device.send("EDIT 0 WEEKLY RING2 _2__ 09:15:00 _m_____");
            TimerMainUI main = openMain(device);
            JTable table = field(main, "eventTable");
            // The second row is the event at position 2, as the title checked below shows.
            onEdt(() -> table.setRowSelectionInterval(1, 1));
            EventEditUI dialog = open(main, "editEventButton");
            assertEquals("Editando evento #2", dialog.getTitle());
            // Daily turns the WEEKLY event with one day into a DAILY one with all seven days,
            // saved at its own position 2.
            click(dialog, "dailyButton");
            click(dialog, "saveChangesButton");
            device.printed("Evento guardado en la posición 2: DAILY RING2 _2__ 09:15:00 smtwTfS");
            // LIST answers one CRLF-ended line per event, "#" followed by the position and the
            // event; the first event is unchanged.
            assertEquals("#1 DAILYDM RING3 1_3_ 12:00:00 _mtwTf_\r\n#2 DAILY RING2 _2__ 09:15:00 smtwTfS\r\n",
                    device.send("LIST"));
        }
    }

    @Test
    void newAudioEventKeepsItsActionDaysAndTrack(@TempDir Path folder) throws Exception {
        Files.createFile(folder.resolve("campana.mp3"));
        Files.createFile(folder.resolve("musica clasica.mp3"));
        try (StandIn device = new StandIn("--audio", folder.toString())) {
            TimerMainUI main = openMain(device);
            JList<String> devices = field(main, "deviceList");
            // The device reports the audio feature, so the list entry carries the music° prefix.
            assertEquals("music°" + device.address(), devices.getModel().getElementAt(0));
            EventEditUI dialog = open(main, "newEventButton");
            JComboBox<String> track = field(dialog, "soundSelectorComboBox");
            JButton workingDays = field(dialog, "workingDaysButton");
            onEdt(() -> {
                // Track names appear in upper case, as getMusicList receives them from the device;
                // the space in the name survives both saving and reading back.
                track.setSelectedItem("MUSICA CLASICA.MP3");
                workingDays.doClick();
            });
            click(dialog, "soundTestButton");
            device.printed("Salida de prueba: PLAY MUSICA CLASICA.MP3");
            click(dialog, "saveChangesButton");
            device.printed("Evento guardado en la posición 1: DAILYDM PLAY 1 12:00:00 _mtwTf_ MUSICA CLASICA.MP3");

            // Reads the event back without the window; readInfo comes first so the controller
            // knows its channel count before getEvents builds events.
            AudioTimer timer = new AudioTimer(device.comm());
            timer.readInfo();
            AudioEvent event = (AudioEvent) timer.getEvents().get(0);
            assertEquals("Reproducir archivo", event.getActionTranslation());
            assertEquals("_mtwTf_", event.getDOTWString());
            assertEquals("MUSICA CLASICA.MP3", event.getEventTrack());
        }
    }

    @Test
    void editingAnAudioEventKeepsItsAction(@TempDir Path folder) throws Exception {
        Files.createFile(folder.resolve("intro.mp3"));
        try (StandIn device = new StandIn("--audio", folder.toString())) {
            // The trailing space leaves an empty track field after the days.
            device.send("EDIT 0 DAILYDM STOP 1 07:00:00 _mtwTf_ ");
            TimerMainUI main = openMain(device);
            JTable table = field(main, "eventTable");
            onEdt(() -> table.setRowSelectionInterval(0, 0));
            click(open(main, "editEventButton"), "saveChangesButton");
            // The command the device received must match the stored line, including STOP and the
            // empty track, so saving an unchanged event keeps its action.
            device.printed("< EDIT 1 DAILYDM STOP 1 07:00:00 _mtwTf_ ");
        }
    }

    @Test
    void aSaveThatFailsOnItsWayIsToldAndTheDialogComesBack(@TempDir Path folder) throws Exception {
        // an empty memory card leaves no track to play
        try (StandIn device = new StandIn("--audio", folder.toString())) {
            EventEditUI dialog = open(openMain(device), "newEventButton");
            click(dialog, "workingDaysButton");
            click(dialog, "saveChangesButton");
            // With no file on the card the save fails and only the generic message is shown.
            assertEquals("Ocurrio un error inesperado.", message("Error creando evento"));
            // After the message is closed, the dialog must show again.
            window(EventEditUI.class, null);
            assertEquals("", device.send("LIST"));
        }
    }

    @Test
    void noDaySelectedIsRefusedBeforeTheDevice() throws Exception {
        try (StandIn device = new StandIn()) {
            // with an event stored, the main window's reading popup is hidden at once
            device.send("EDIT 0 DAILY RING1 1___ 08:00:00 smtwTfS");
            EventEditUI dialog = open(openMain(device), "newEventButton");
            List<JCheckBox> channels = field(dialog, "channelList");
            onEdt(() -> channels.get(0).doClick());
            click(dialog, "saveChangesButton");
            // a busy event thread, as on a loaded machine, sees the popup open after it was hidden
            SwingUtilities.invokeLater(() -> {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            });
            assertEquals("Se debe seleccionar por lo menos un día de la semana.",
                    message("Error en selección de días"));
            // The refusal happens in the dialog, so the one stored event is still the only one.
            assertEquals("#1 DAILY RING1 1___ 08:00:00 smtwTfS\r\n", device.send("LIST"));
            // Waits for the delayed task and anything queued behind it, so a popup shown late is
            // visible to the check below.
            onEdt(() -> { });
            for (Window window : Window.getWindows()) {
                assertFalse(window instanceof PopUp && window.isShowing(), "a PopUp stays up");
            }
        }
    }

    @Test
    void refusalsShowTheDevicesCodeAndDescription() throws Exception {
        try (StandIn device = new StandIn()) {
            // A new relay event with no channel chosen reaches the device, which refuses it with
            // CM003 and names the field.
            EventEditUI dialog = open(openMain(device), "newEventButton");
            click(dialog, "workingDaysButton");
            click(dialog, "saveChangesButton");
            assertEquals("Ocurrió un error, el dispositivo respondió:\n"
                    + "CM003 Se detectó un valor inválido en algún parámetro. (Canales de salida)",
                    message("Error creando evento"));

            window(EventEditUI.class, null);
            List<JCheckBox> channels = field(dialog, "channelList");
            JComboBox<String> action = field(dialog, "actionComboBox");
            // Once the dialog is back, a channel is chosen but the action is set to Vacío, which
            // the device refuses with CM004.
            onEdt(() -> {
                channels.get(0).doClick();
                action.setSelectedItem("Vacío");
            });
            click(dialog, "saveChangesButton");
            assertEquals("Ocurrió un error, el dispositivo respondió:\n"
                    + "CM004 Se solicitó una acción invalida. (Acción)", message("Error creando evento"));
            // Neither refused event was stored.
            assertEquals("", device.send("LIST"));
        }
    }

    @Test
    void legacyDeviceHidesTheRingTest() throws Exception {
        try (StandIn device = new StandIn("--legacy")) {
            // The device reports itself as legacy, and the dialog then hides its ring test button.
            JButton ringTest = field(open(openMain(device), "newEventButton"), "ringTestButton");
            assertFalse(ringTest.isVisible());
        }
    }

    /** Opens the event dialog through the main window's button, and waits until it is set up. */
    private static EventEditUI open(TimerMainUI main, String button) throws Exception {
        click(main, button);
        // Matches any showing EventEditUI, since its title is still empty at this point.
        EventEditUI dialog = window(EventEditUI.class, null);
        // formWindowOpened sets the title last, once the dialog is set up for the device
        waitFor("the dialog to be set up", () -> !dialog.getTitle().isEmpty());
        return dialog;
    }
}
