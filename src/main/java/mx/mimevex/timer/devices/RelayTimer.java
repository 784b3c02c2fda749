package mx.mimevex.timer.devices;

import mx.mimevex.com.I_Comm;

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

}
