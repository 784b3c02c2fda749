package mx.mimevex.timer.devices;

import java.util.ArrayList;
import java.util.HashMap;

import mx.mimevex.com.I_Comm;
import mx.mimevex.timer.error_management.ErrorHandler;
import mx.mimevex.timer.error_management.ExceptionHandler;
import mx.mimevex.timer.events.A_TimerEvent;

/**
 * Base controller of a timer device. Sends the device's text commands through an I_Comm and keeps
 * what the device told about itself: its feature list, channel count and whether it is a legacy
 * model.
 */
public abstract class A_ProTimer {

    /* Interface used to talk to the device */
    protected I_Comm comInterface;

    /* Feature digits reported by the device; "3" marks an audio player */
    protected String featureList = "";

    /* Number of output channels */
    protected short channelCount;

    /* Old devices that lack some functions */
    protected boolean legacy;

    /* Why the last eventEdit failed */
    protected String errorCode = "";

    /**
     * Class constructor.
     *
     * @param comInterface interface object used to control the device.
     */
    public A_ProTimer(I_Comm comInterface) {
        this.comInterface = comInterface;
    }

    /**
     * Builds one event of this device from the fields of its string representation.
     *
     * @param eventId memory position of the event.
     * @param fields  TYPE ACTION CHANNELS HOUR and the following fields, split on spaces.
     */
    protected abstract A_TimerEvent buildEvent(short eventId, String[] fields);

    /**
     * Sends a command to the device.
     *
     * @param command the command line.
     * @return the device's reply.
     */
    public String comm(String command) throws Exception {
        return comInterface.send(command);
    }

    /**
     * Sends a command and returns the lines of the reply that start with '#', without that mark.
     */
    protected ArrayList<String> readLines(String command) throws Exception {
        ArrayList<String> lines = new ArrayList<>();
        // Lines not starting with '#' are dropped, trailing empty lines included. An empty reply
        // splits into one empty string and yields no lines.
        for (String line : comm(command).split("\r\n")) {
            if (line.startsWith("#")) lines.add(line.substring(1));
        }
        return lines;
    }

    /**
     * Asks the device for its features, channel count and legacy flag, and keeps them.
     */
    public void readInfo() throws Exception {
        for (String line : readLines("INFO")) {
            // 9 and 7 are the lengths of "FEATURES:", "CHANNELS:" and "LEGACY:"; "#CHANNELS:4"
            // gives 4. Keys missing from the reply keep their earlier values. A non-numeric
            // channel count throws.
            if (line.startsWith("FEATURES:"))      featureList = line.substring(9);
            else if (line.startsWith("CHANNELS:")) channelCount = Short.parseShort(line.substring(9));
            else if (line.startsWith("LEGACY:"))   legacy = line.substring(7).equals("1");
        }
    }

    /**
     * Makes the device run an action on its outputs as a test.
     *
     * @param action action of the device, such as RING1.
     * @return the device's reply.
     */
    public String testRing(String action) throws Exception {
        return comm("OUT " + action);
    }

    /**
     * Stores an event at a memory position of the device; position 0 takes the first free one.
     *
     * @param eventId memory position.
     * @param event   string representation of the event.
     * @return true when the device stored it; otherwise getErrorCode tells why.
     */
    public boolean eventEdit(short eventId, String event) {
        HashMap<String, String> error;
        try {
            // For example, "EDIT 0 DAILY RING1 1___ 08:00:00 smtwTfS" stores an event at the first
            // free position.
            String reply = comm("EDIT " + eventId + " " + event);
            // Only a reply starting with "#OK" counts as stored. Any other reply is parsed as a
            // device error.
            if (reply.startsWith("#OK")) {
                errorCode = "";
                return true;
            }
            error = ErrorHandler.parse(reply);
        } catch (Exception ex) {
            // Failures to reach the device are not thrown. They become the same code/description
            // map, so callers only check the boolean.
            error = ExceptionHandler.parseException(ex);
        }
        // This builds "CODE DESCRIPTION (FIELD)", for example "CM003 Se detectó un valor inválido
        // en algún parámetro. (Canales de salida)". The part in parentheses appears only when the
        // reply names a field.
        errorCode = error.get("CODE") + " " + error.get("DESCRIPTION")
                + (error.containsKey("FIELD") ? " (" + error.get("FIELD") + ")" : "");
        return false;
    }

    /**
     * Reads every event stored in the device.
     *
     * @return the events, by ascending memory position.
     */
    public ArrayList<A_TimerEvent> getEvents() throws Exception {
        ArrayList<A_TimerEvent> events = new ArrayList<>();
        for (String line : readLines("LIST")) {
            // A line such as "1 DAILY RING1 1___ 08:00:00 smtwTfS" gives position 1 and fields
            // [DAILY, RING1, 1___, 08:00:00, smtwTfS]. A line without a space makes substring(0,
            // -1) throw. Events keep the order the device lists them in.
            int space = line.indexOf(' ');
            events.add(buildEvent(Short.parseShort(line.substring(0, space)),
                    line.substring(space + 1).split(" ")));
        }
        return events;
    }

    /**
     * @return code and description of the last failed eventEdit, with the field at fault if any.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @return the feature digits reported by the device.
     */
    public String getFeatureList() {
        return featureList;
    }

    /**
     * @return the number of output channels.
     */
    public short getChannelCount() {
        return channelCount;
    }

    /**
     * @return true on old devices that lack the output test.
     */
    public boolean isLegacy() {
        return legacy;
    }
}
