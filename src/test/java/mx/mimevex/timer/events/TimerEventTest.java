/*
 * Checks how timer events convert between the device's English words and the Spanish labels shown
 * to the user. Also checks how channel and day fields are normalized when an event is printed back
 * in device form.
 */
package mx.mimevex.timer.events;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class TimerEventTest {

    @Test
    void typeIsReadFromItsEnglishOrSpanishName() {
        RelayEvent event = new RelayEvent((short) 1);
        // The type setter accepts either the English name or the Spanish label; an unknown name
        // such as "MONTHLY" gives INVALID.
        event.setEventTypeByValue("WEEKLY");
        assertEquals("Semanal", event.getTypeSpanish());
        event.setEventTypeByValue("Fecha y hora");
        assertEquals("EXPLICIT", event.getTypeString());
        assertFalse(event.hasDOTW());
        event.setEventTypeByValue("MONTHLY");
        assertEquals("INVALID", event.getTypeString());
    }

    @Test
    void explicitEventsCarryADateWhereOthersCarryDays() {
        // Any non-underscore marks an active channel or day, so "x_x_" prints as "1_3_". Likewise
        // "s_x_x_S" prints with each day's own letter, "s_t_T_S", and in Spanish as "d_m_j_s".
        RelayEvent weekly = new RelayEvent((short) 4, (short) 3, "WEEKLY", "RING2", "x_x_", "08:00:00", "s_x_x_S");
        assertArrayEquals(new boolean[] { true, false, true, false }, weekly.getChannelArray());
        assertEquals("WEEKLY RING2 1_3_ 08:00:00 s_t_T_S", weekly.toString());
        assertEquals("d_m_j_s", weekly.getDOTWTranslate());

        RelayEvent explicit = new RelayEvent((short) 2, (short) 4, "EXPLICIT", "ON", "_2", "07:30:00", "2026-12-24");
        assertEquals("2026-12-24", explicit.getDOTWString());
        assertEquals("EXPLICIT ON _2 07:30:00 2026-12-24", explicit.toString());

        RelayEvent byIds = new RelayEvent((short) 2, (short) 5, (short) 4, (short) 10,
                new boolean[] { true, false }, "07:30:00", new boolean[7]);
        // An event built from IDs gets its date here, and getDOTWTranslate returns that date
        // unchanged.
        byIds.setDateByString("2026-12-24");
        assertEquals("2026-12-24", byIds.getDOTWTranslate());
    }

    @Test
    void actionsAreReadFromTheEventsOwnTable() {
        RelayEvent relay = new RelayEvent((short) 1);
        // Each event class checks actions against its own table, so a relay accepts "Alternar" but
        // rejects "PLAY". An audio event shows "Vacío" for a relay action.
        relay.setEventActionByString("Alternar");
        assertEquals("TOGGLE", relay.getActionString());
        relay.setEventActionByString("PLAY");
        assertEquals("INVALID", relay.getActionString());

        AudioEvent audio = new AudioEvent((short) 1);
        audio.setEventActionByString("RING1");
        assertEquals("Vacío", audio.getActionTranslation());
        audio.setEventTypeByValue("DAILY");
        audio.setEventActionByString("Pausar reproducción");
        audio.setChannelsByString("1");
        audio.setHour("12:00:00");
        audio.setHasDays(false);
        audio.setEventTrack("INTRO.MP3");
        // With no days, the days field prints empty, leaving two spaces between hour and track.
        assertEquals("DAILY PAUSE 1 12:00:00  INTRO.MP3", audio.toString());
    }

    @Test
    void audioActionsTranslateFromTheirSpanishLabel() {
        AudioEvent audio = new AudioEvent((short) 1);
        assertEquals("STOP", audio.translateAction("Detener reproducción"));
        assertEquals("", audio.translateAction("Timbre 1"));
    }
}
