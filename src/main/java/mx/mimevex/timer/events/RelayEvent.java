/*
 * Models a relay event whose actions come from the base table of rings, on, off and toggle. The
 * constructors build it from device text, from indexes and arrays, or as a blank event sized to
 * the channel count.
 */
package mx.mimevex.timer.events;

public final class RelayEvent extends A_TimerEvent{

    /**
     * Builds an event from its string representation. The days string is
     * read as days of the week or as a date depending on the event type.
     */
    public RelayEvent(short _channelCount, short _eventIdentifier, String _eventType, String _actionType, String _channelString, String _hour, String _daysString){
        // OCH must be set first, because setChannelsByString sizes its array by it and reads that
        // many characters, so _channelString needs at least OCH characters.
        OCH = _channelCount;
        channelArray = new boolean[OCH];
        setID(_eventIdentifier);
        // Must run before the branch below, because it sets hasDays, which is false only for
        // EXPLICIT (index 4); a days string must then have seven characters.
        setEventTypeByValue(_eventType);
        setEventActionByString(_actionType);
        setChannelsByString(_channelString);
        setHour(_hour);
        if(hasDays) setDOTWByString(_daysString);
        else        setDateByString(_daysString);
    }

    public RelayEvent(short _OCH, short _EId, short _EType, short _AType, boolean[] _BChannels, String _DateTime, boolean[] _DOTW){
        OCH = _OCH;
        channelArray= new boolean[_OCH];
        setID(_EId);
        serEventTypeById(_EType);
        setEventActionById(_AType);
        // Replaces the array allocated above with the caller's array; DOTW is stored whatever the
        // type, and eventDay stays empty.
        setChannelsByArray(_BChannels);
        setHour(_DateTime);
        setDOTWByArray(_DOTW);
    }

    /**
     * Leaves the type and the action at index 0 (DAILY and RING1) and all days off.
     */
    public RelayEvent(short _OCH){
        OCH = _OCH;
        channelArray = new boolean[_OCH];
    }



    @Override
    public void setEventActionById(short newAction) {
        if(newAction < ACTION_ENGLISH.length) actionIndex = newAction;
        else actionIndex = (short) (ACTION_ENGLISH.length-1);
    }

    @Override
    public void setEventActionByString(String newActionString ){
        // -1 marks no match; "Encender" gives 10 (ON), and an unmatched text gives 13, INVALID.
        actionIndex = -1;
        for(short i=0; i<ACTION_ENGLISH.length; i++){
            if(ACTION_ENGLISH[i].equals(newActionString) || ACTION_SPANISH[i].equals(newActionString))
                actionIndex = i;
        }
        if(actionIndex<0){
            actionIndex =(short)( ACTION_ENGLISH.length-1);
        }
    }


    @Override
    public String toString() {
        String eventStr ="";
        if(hasDays){
            eventStr += getTypeString() + " ";
            eventStr += getActionString() + " ";
            eventStr += getChannelString() + " ";
            eventStr += getHourString() + " ";
            eventStr += getDOTWString();
            return eventStr;
        }else{
            eventStr += getTypeString()  + " ";
            eventStr += getActionString() + " ";
            eventStr += getChannelString() + " ";
            eventStr += getHourString() + " ";
            eventStr += getDaysString();
            return eventStr;
        }
    }
}
