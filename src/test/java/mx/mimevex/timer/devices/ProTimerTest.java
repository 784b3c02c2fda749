/*
 * Tests the relay and audio timer classes against a device's text protocol. They cover reading
 * INFO, storing events with EDIT and reading them back, turning refusals into readable error
 * codes, and failing on a port that never answers.
 */
package mx.mimevex.timer.devices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mx.mimevex.StandIn;
import mx.mimevex.com.NetworkComm;
import mx.mimevex.timer.error_management.ExceptionHandler;
import mx.mimevex.timer.events.A_TimerEvent;
import mx.mimevex.timer.events.AudioEvent;
import mx.mimevex.timer.events.RelayEvent;

class ProTimerTest {

    @Test
    void savedEventsAreReadBack() throws Exception {
        try (StandIn device = new StandIn()) {
            RelayTimer timer = new RelayTimer(device.comm());
            timer.readInfo();
            assertEquals("1", timer.getFeatureList());
            assertEquals(4, timer.getChannelCount());
            assertFalse(timer.isLegacy());

            // Edits at position 0 take the first free slot, so the first two events get positions
            // 1 and 2. The edit at position 1 then replaces the DAILYDM event, so the read-back
            // gives IDs 1 and 2 with the DAILY event first.
            assertTrue(timer.eventEdit((short) 0, "DAILYDM RING3 1_3_ 12:00:00 _mtwTf_"));
            assertTrue(timer.eventEdit((short) 0, "EXPLICIT ON ___4 07:30:00 2026-12-24"));
            assertTrue(timer.eventEdit((short) 1, "DAILY OFF 1___ 18:00:00 smtwTfS"));

            List<A_TimerEvent> events = timer.getEvents();
            assertEquals(List.of((short) 1, (short) 2), events.stream().map(A_TimerEvent::getEventId).toList());
            assertEquals(List.of("DAILY OFF 1___ 18:00:00 smtwTfS", "EXPLICIT ON ___4 07:30:00 2026-12-24"),
                    events.stream().map(Object::toString).toList());
            assertInstanceOf(RelayEvent.class, events.get(0));
        }
    }

    @Test
    void refusalsTellCodeDescriptionAndField() throws Exception {
        try (StandIn device = new StandIn()) {
            RelayTimer timer = new RelayTimer(device.comm());
            // Channels "____" has no active channel, so the edit is refused; getErrorCode joins
            // the code, the description and the field's Spanish name in parentheses.
            assertFalse(timer.eventEdit((short) 0, "DAILYDM RING1 ____ 12:00:00 _mtwTf_"));
            assertEquals("CM003 Se detectó un valor inválido en algún parámetro. (Canales de salida)",
                    timer.getErrorCode());
            // Too few fields gives CM001, and since the reply names no field the message has no
            // parenthesised part.
            assertFalse(timer.eventEdit((short) 0, "DAILY RING1"));
            assertEquals("CM001 Número de argumentos inválido.", timer.getErrorCode());
            // An empty LIST reply confirms that neither refused edit was stored.
            assertEquals("", device.send("LIST"));
        }
    }

    @Test
    void aDeviceThatDoesNotAnswerTimesOut() throws Exception {
        int port;
        // The socket is bound but never accepts, so the connection opens yet no reply comes and
        // send ends in TimeoutException.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = silent.getLocalPort();
            assertThrows(TimeoutException.class, () -> new NetworkComm("127.0.0.1", port).send("INFO"));
        }
        // Once the socket is closed the port refuses connections, and that is also reported as
        // TimeoutException, which maps to COM004.
        Exception refused = assertThrows(TimeoutException.class,
                () -> new NetworkComm("127.0.0.1", port).send("INFO"));
        assertEquals("COM004", ExceptionHandler.parseException(refused).get("CODE"));

        RelayTimer timer = new RelayTimer(new NetworkComm("127.0.0.1", port));
        // With the device unreachable, eventEdit returns false instead of throwing, and the error
        // code carries the COM004 message.
        assertFalse(timer.eventEdit((short) 0, "DAILY RING1 1___ 12:00:00 smtwTfS"));
        assertEquals("COM004 No se pudo alcanzar al dispositivo.", timer.getErrorCode());
    }

    @Test
    void audioPlayerListsItsFilesAndBuildsAudioEvents(@TempDir Path folder) throws Exception {
        // Names on disk are expected back in upper case and sorted, so "Campana.wav" comes before
        // "intro.mp3".
        Files.createFile(folder.resolve("intro.mp3"));
        Files.createFile(folder.resolve("Campana.wav"));
        try (StandIn device = new StandIn("--audio", folder.toString())) {
            AudioTimer timer = new AudioTimer(device.comm());
            timer.readInfo();
            assertEquals("3", timer.getFeatureList());
            assertEquals(1, timer.getChannelCount());
            assertEquals(List.of("CAMPANA.WAV", "INTRO.MP3"), List.of(timer.getMusicList()));

            // The trailing spaces leave the days field empty and give no track, so this event
            // reads back with "default.mp3" as its track.
            device.send("EDIT 0 DAILY STOP 1 12:00:00  ");
            device.send("EDIT 0 EXPLICIT PLAY 1 08:00:00 2026-12-24 INTRO.MP3");
            List<A_TimerEvent> events = timer.getEvents();
            AudioEvent stop = (AudioEvent) events.get(0);
            AudioEvent play = (AudioEvent) events.get(1);
            assertEquals("STOP", stop.getActionString());
            assertEquals("default.mp3", stop.getEventTrack());
            assertEquals("2026-12-24", play.getDate());
            assertEquals("INTRO.MP3", play.getEventTrack());
        }
    }
}
