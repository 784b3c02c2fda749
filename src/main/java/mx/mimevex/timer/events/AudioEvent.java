/*
 * Models a timed audio event whose actions are play, stop, pause and resume. Each event also
 * carries a track file name, which is appended as the last field of its text form.
 */
package mx.mimevex.timer.events;

public class AudioEvent extends A_TimerEvent{
    
    /**
     * These arrays hide the ones in A_TimerEvent for code in this class only, so getActionString
     * and getActionTranslation are overridden below to read them.
     */
    static final String[] ACTION_SPANISH = {
        "Reproducir archivo", "Detener reproducción", "Pausar reproducción", 
        "Reanudar reproducción", "Vacío"
    };
    
    /**
     * Index 4, "INVALID", is the fallback for every action that cannot be matched.
     */
    static final String[] ACTION_ENGLISH = {
        "PLAY", "STOP", "PAUSE", "RESUME", "INVALID"
    };
    
    private String[] COLUMN_NAMES = {
        "Id Evento", "Tipo de Evento", "Canal(es)", "Timbre", "Hora", "Día(s)"
    };

    private String trackFile = "default.mp3"; 
    
    public AudioEvent(short OCH){
        this.OCH = OCH;
    }

    @Override
    public void setEventActionById(short newAction) {
       // Any value of 5 or more becomes 4, INVALID.
       if(newAction< ACTION_ENGLISH.length)
           actionIndex = newAction;
       else actionIndex = (short) (ACTION_ENGLISH.length-1);
    }

    @Override
    public void setEventActionByString(String newActionString) {
        // -1 marks that nothing has matched yet; English and Spanish labels are both accepted, so
        // "PAUSE" and "Pausar reproducción" both give 2, and any other text gives 4.
        actionIndex = -1;
        for(short i=0; i<ACTION_ENGLISH.length; i++){
            if(ACTION_ENGLISH[i].equals(newActionString) || ACTION_SPANISH[i].equals(newActionString)){
                actionIndex = i;
            }
        }
        if(actionIndex < 0){
            actionIndex = (short) (ACTION_ENGLISH.length-1);
        }
    }
   
    /**
     * Sets the flag directly without touching the type index, so toString can take the date branch
     * even for a type that uses days.
     */
    public void setHasDays(boolean hasDays){
        this.hasDays = hasDays;
    }
    
    public void setEventTrack(String trackName){
        trackFile = trackName;
    }
    
    public String getEventTrack(){
        return trackFile;
    }

    @Override
    public String getActionString(){
        return ACTION_ENGLISH[actionIndex];
    }

    @Override
    public String getActionTranslation(){
        return ACTION_SPANISH[actionIndex];
    }
    
    @Override
    public String toString() {
        // The track name always comes last, so a reader takes the rest of the line, spaces
        // included, as the track.
        String eventStr="";
        // For a non-EXPLICIT type this gives, for example, "WEEKLY PLAY 1_3 <hour> smt____
        // song.mp3" with three channels and Sunday to Tuesday set; getDOTWString also resets
        // hasDays from the type index.
        if(hasDays){
            eventStr += getTypeString() + " ";
            eventStr += getActionString() + " ";
            eventStr += getChannelString() + " ";
            eventStr += getHourString() + " ";
            eventStr += getDOTWString()+ " ";
            eventStr += getEventTrack();
            return eventStr;
        }else{
            eventStr += getTypeString()  + " ";
            eventStr += getActionString() + " ";
            eventStr += getChannelString() + " ";
            eventStr += getHourString() + " ";
            eventStr += getDaysString() + " ";
            eventStr += getEventTrack();
            return eventStr;
        }
    }
    
    
    /**
     * Translates a Spanish action label to its English name. It returns "" when none matches.
     */
    public String translateAction(String spanishAction){
        // Counts in step with the loop, so that it indexes the English label at the same position
        // as the match.
        short actionID =0;
        for(String action : ACTION_SPANISH){
            if(action.equals(spanishAction)) return ACTION_ENGLISH[actionID];
            actionID++;
        }
        
        return "";
    }
}
