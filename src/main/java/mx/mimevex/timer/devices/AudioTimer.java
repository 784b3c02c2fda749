package mx.mimevex.timer.devices;

import java.util.Arrays;

import mx.mimevex.com.I_Comm;
import mx.mimevex.timer.events.A_TimerEvent;
import mx.mimevex.timer.events.AudioEvent;

/**
 * Implements the controller for an audio player. It plays, stops, pauses or resumes the tracks on
 * its memory card at the time and date programmed.
 */
public class AudioTimer extends A_ProTimer {

    /**
     * Class constructor. Creates an instance of audio timer.
     *
     * @param comInterface interface object used to control the device.
     */
    public AudioTimer(I_Comm comInterface) {
        super(comInterface);
    }

    /**
     * Builds an audio event from the fields of its string representation; the track, which may hold
     * spaces, is the rest of the line after the days field. An empty days field or a missing track
     * keep the event's defaults.
     */
    @Override
    protected A_TimerEvent buildEvent(short eventId, String[] fields) {
        // channelCount comes from readInfo, which must run before getEvents.
        AudioEvent event = new AudioEvent(channelCount);
        event.setID(eventId);
        event.setEventTypeByValue(fields[0]);
        event.setEventActionByString(fields[1]);
        event.setChannelsByString(fields[2]);
        event.setHour(fields[3]);
        // split(" ") drops trailing empty strings. So "STOP 1 07:00:00 _mtwTf_ " ends with
        // fields[4] and has no track. An empty fields[4] comes only from two spaces in a row.
        if (fields.length > 4 && !fields[4].isEmpty()) {
            // The days field holds week days or a date, depending on the event type.
            if (event.hasDOTW()) event.setDOTWByString(fields[4]);
            else                 event.setDateByString(fields[4]);
        }
        // The track is rejoined with single spaces: [MUSICA, CLASICA.MP3] becomes "MUSICA
        // CLASICA.MP3". Inner runs of spaces survive as empty fields, but trailing spaces are
        // lost.
        if (fields.length > 5) event.setEventTrack(String.join(" ", Arrays.copyOfRange(fields, 5, fields.length)));
        return event;
    }

    /**
     * Lists the files on the device's memory card, in upper case as the device names them.
     *
     * @return the file names.
     */
    public String[] getMusicList() throws Exception {
        return readLines("ls").toArray(new String[0]);
    }
}
