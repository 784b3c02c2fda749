package mx.mimevex.timer.devices;

import mx.mimevex.com.I_Comm;
import mx.mimevex.timer.events.A_TimerEvent;
import mx.mimevex.timer.events.RelayEvent;

/**
 * Implements the controller for a relay timer. The lines across a terminal
 * where a certain device is connected to can be turned on or off depending
 * on the time and date programmed on the timer.
 *
 */
public class RelayTimer extends A_ProTimer {

    /**
     * Class constructor. Creates an instance of relay timer.
     *
     * @param comInterface interface object used to control the device.
     */
    public RelayTimer(I_Comm comInterface) {
        /* Pass reference to A_ProTimer controller */
        super(comInterface);
    }

    /**
     * Builds a relay event from the fields of its string representation.
     */
    @Override
    protected A_TimerEvent buildEvent(short eventId, String[] fields) {
        return new RelayEvent(channelCount, eventId, fields[0], fields[1], fields[2], fields[3], fields[4]);
    }
}
