package mx.mimevex.timer.events;

import java.util.stream.IntStream;

/**
 * Base for timer events. Type and action are kept as indices into parallel English and Spanish
 * arrays, and the last entry of each is the INVALID fallback. The arrays must stay aligned and
 * keep INVALID last.
 */
public abstract class A_TimerEvent {


    /* ---------------------------------- *
     * SECTION: ALL CLASSES CAN HAVE THESE VALUES
     * ---------------------------------- */
    static final String[] ACTION_SPANISH = {
         "Timbre 1", "Timbre 2", "Timbre 3", "Timbre 4", "Timbre 5", "timbre 6",
         "Timbre 7", "Timbre 8", "Timbre 9", "Timbre 10", "Encender", "Apagar", "Alternar", "Vacío"
    };
    static final String[] ACTION_ENGLISH = {
        "RING1","RING2","RING3","RING4","RING5","RING6","RING7","RING8","RING9","RING10","ON","OFF","TOGGLE", "INVALID"
    };


    static final String[] EVENT_SPANISH = {
        "Diario", "Días específicos", "Semanal", "Timer", "Fecha y hora", "Vacío"
    };
    static final String[] EVENT_ENGLISH = {
        "DAILY", "DAILYDM", "WEEKLY", "TIMER", "EXPLICIT", "INVALID", 
    };
    /**
     * Day order is Sunday to Saturday, matching the DOTW indexes 0 to 6.
     */
    static final String[] SHORT_DAYS_SPANISH = {
        "d","l","m","M","j","v","s"
    };
    static final String[] SHORT_DAYS_ENGLISH ={
        "s","m","t","w","T","f","S"
    };

    static final String[] LONG_DAYS_SPANISH = {
        "Domingo","Lunes","Martes","Miércoles","Jueves","Viernes","Sábado"
    }; 

    /* Column names used to display events */
    static final String[] COLUMN_NAMES={
        "Id Evento", "Tipo de Evento", "Canal(es)", "Hora", "Día(s)"
    };


    /* ---------------------------------- *
     * OBJECTS A TIMER EVENT MUST HAVE
     * ---------------------------------- */
    /* Id of the event */
    protected short eventId;

    /* Index of the event type.  */
    protected short eventTypeIndex;

    /* Index of the action to take when event fires */
    protected short actionIndex;

    /* Number of output channels available */
    protected short OCH;

    /* Tells if this type of events makes use of daysOfTheWeek or a date */
    protected boolean hasDays = true;

    /* Hour of the event */
    protected String  eventHour = "";
    
    /* Date of event, used when the event has no days of the week */
    protected String eventDay= "";
    
    /* Days of the week for which event is programmed. 7 Days in a weeks*/
    protected boolean[] DOTW = new boolean[7];

    /** Event channels, the lines for which the event is programmed*/
    protected boolean[] channelArray; 


    /**
     * Replaces the ID with the given one.
     * @param newID New ID of event
     */
    public void setID(short newID){
        eventId = newID;
    }

    /**
     * returns a string representation of the curren object
     */
    @Override
    public abstract String toString();

    /**
     * Sets the event action using the action index.
     */
    public abstract void setEventActionById(short newAction);

    /**
     * Change the current action by giving the string representation of action
     */
    public abstract void setEventActionByString(String newActionString);

    /**
     * Set the type of event using the event type index
     */
    public void serEventTypeById(short newType){
        // Only the upper bound is checked, so a negative id is stored as it is and makes the
        // getters throw.
        eventTypeIndex =
                (newType < EVENT_ENGLISH.length)? newType: (short) (EVENT_ENGLISH.length -1 );
        hasDays      = eventTypeIndex != 4;
    }

    /**
     * Set the type of event using a string representation
     */
    public void setEventTypeByValue(String newType){
        // Tries the English names first, then the Spanish ones, and otherwise falls back to
        // INVALID (index 5).
        eventTypeIndex = (short)  IntStream.range(0, EVENT_ENGLISH.length)
                .filter(userInd -> EVENT_ENGLISH[userInd].equals(newType))
                .findAny()
                .orElse(IntStream.range(0, EVENT_SPANISH.length)
                        .filter(userInd -> EVENT_SPANISH[userInd].equals(newType))
                        .findAny()
                        .orElse(EVENT_ENGLISH.length-1));

        // Index 4 is EXPLICIT, the only type that uses a date instead of days of the week.
        hasDays      = eventTypeIndex != 4;
    }

    /**
     * Sets the channels from a string where '_' marks an inactive channel
     */
    public void setChannelsByString(String newChannels){
        // Precondition: OCH is already set and newChannels has at least OCH characters. Any
        // character other than '_' marks the channel as active, so "1_3" gives true, false, true.
        boolean[] chArray = new boolean[OCH];
        for(short i=0; i<OCH; i++ ){
            chArray[i] = (newChannels.charAt(i) != '_')? true:false;
        }
        channelArray = chArray;
    }

    public void setChannelsByArray(boolean[] newChannel){
        // Keeps the caller's array itself, not a copy, and its length is not checked against OCH.
        channelArray = newChannel;
    }


    public void setHour(String newHour){
        eventHour = newHour;
    }

    public void setDOTWByArray(boolean[] newDOTW){
        DOTW = newDOTW;
    }

    public void setDOTWByString(String newDOTW){
        // Needs at least 7 characters. Any character other than '_' counts as a selected day.
        boolean[] dayArray = new boolean[7];
        for(short i=0; i<dayArray.length; i++){
            dayArray[i] = newDOTW.charAt(i) == '_'? false: true;
        }
        DOTW = dayArray;
    }

    public void setDateByString(String newDate){
        eventDay = newDate;
    }

    public short getEventId(){
        return eventId;
    }

    public String getTypeString(){
        return EVENT_ENGLISH[eventTypeIndex];
    }

    public String getTypeSpanish(){
        return EVENT_SPANISH[eventTypeIndex];
    }

    public short getTypeIndex(){
        return eventTypeIndex;
    }

    public String getActionString(){
        return ACTION_ENGLISH[actionIndex];
    }

    public short getActionIndex(){
        return actionIndex;
    }

    public String getActionTranslation(){
        return ACTION_SPANISH[actionIndex];
    }

    /**
     * Active channels print as their 1-based number. Numbers of 10 and above take two characters,
     * so the result is not fixed width.
     */
    public String getChannelString(){
        String chString = "";
        for(short i=0; i<channelArray.length; i++ ){
            if(channelArray[i]) chString += (i+1);
            else                chString += "_";
        }
        return chString;
    }

    public boolean[] getChannelArray(){
        return channelArray;
    }

    public String getHourString(){
        return eventHour;
    }

    public String getDate(){
        return eventDay;
    }

    public boolean hasDOTW(){
        // Recomputes hasDays from the type on every call, so a value set earlier through
        // setHasDays is overwritten.
        hasDays = eventTypeIndex != 4;
        return hasDays;
    }

    public String getDOTWString(){
        hasDays = eventTypeIndex != 4;
        if(hasDays){
            String daysString = "";
            for(short i=0; i<DOTW.length; i++){
                if(DOTW[i])
                    daysString += SHORT_DAYS_ENGLISH[i];
                else daysString += "_";
            }
            return daysString;
        }else return eventDay;
    }

    public String getDOTWTranslate(){
        // Unlike getDOTWString, this uses the stored hasDays without recomputing it.
        if(hasDays){
            String daysString = "";
            for(short i=0; i<DOTW.length; i++){
                if(DOTW[i])
                    daysString += SHORT_DAYS_SPANISH[i];
                else daysString += "_";
            }
            return daysString;
        }else return eventDay;
    }

    public boolean[] getDOTWArray(){
        return DOTW;
    }

    public String getDaysString(){
        return eventDay;
    }

    public static String[] getColumnNames(){
        return COLUMN_NAMES;
    }

    /**
     * These return the shared static arrays themselves, so a caller that changes an entry changes
     * it for every event.
     */
    public static String[] getAllActions(){
        return  ACTION_SPANISH;
    }

    public static String[] getAllEnglishActions(){
        return  ACTION_ENGLISH;
    }




    public static String[] getAllEvents(){
        return EVENT_SPANISH;
    }

    public static String[] getAllEnglishEvents(){
        return EVENT_ENGLISH;
    }
    public static String[] getAllShortDays(){
        return SHORT_DAYS_SPANISH;
    }

    public static String[] getAllShortEnglishDays(){
        return SHORT_DAYS_ENGLISH;
    }

    public static String[] getAllDays(){ return LONG_DAYS_SPANISH; }
}
