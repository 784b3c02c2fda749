/*
 * Turns an error reply from the device into a map holding a Spanish description, an error code
 * and, when the reply names one, the field that failed. One static table is keyed by the
 * error-type token the device sends, or by an internal key for empty and timed-out replies. The
 * other is keyed by the field token. A token missing from either table falls back to its UNKNOWN
 * entry, so every result has DESCRIPTION and CODE.
 */
package mx.mimevex.timer.error_management;

import java.util.HashMap;

public class ErrorHandler {
    /**
     * Each value holds the Spanish description at index 0 and the error code at index 1, and parse
     * reads them by those positions.
     */
    private static final HashMap<String, String[]> ERROR_DEFINITIONS = new HashMap<>();
    /**
     * Maps a field token to the Spanish field label put under FIELD.
     */
    private static final HashMap<String, String> DETAIL_DEFINITIONS = new HashMap<>();
    private static final boolean DEBUG_ENABLED = false;

    static{
        ERROR_DEFINITIONS.put("Command NOT found.",
                new String[]{"El dispositivo no reconoció el comando.", "CM00"});
        ERROR_DEFINITIONS.put("ARG_COUNT",
                new String[]{"Número de argumentos inválido.", "CM001"});
        ERROR_DEFINITIONS.put("OUT_OF_RANGE",
                new String[]{"Argumentos fuera de rango.", "CM002"});
        ERROR_DEFINITIONS.put("INVALID_VALUE",
                new String[]{"Se detectó un valor inválido en algún parámetro.", "CM003"});
        ERROR_DEFINITIONS.put("INVALID-ACTION",
                new String[]{"Se solicitó una acción invalida.", "CM004"});
        ERROR_DEFINITIONS.put("PARSING",
                new String[]{"El dispositivo no pudo interpretar el comando.", "CM005"});
        ERROR_DEFINITIONS.put("STORAGE",
                new String[]{"No se pudo acceder a almacenamiento.", "CM005"});
        ERROR_DEFINITIONS.put("IO",
                new String[]{"Error de flujo de datos.", "CM005"});
        ERROR_DEFINITIONS.put("NETWORK_TIMEOUT",
                new String[]{"El dispositivo no respondio a tiempo.", "CM005"});
        ERROR_DEFINITIONS.put("EMPTY_RESPONSE",
                new String[]{"No se obtuvo ninguna respuesta.", "NC000"});

        ERROR_DEFINITIONS.put("UNKNOWN",
                new String[]{"Ocurrio un error desconocido.", "UNK001"});

        DETAIL_DEFINITIONS.put("POS","Posición de memoria");
        DETAIL_DEFINITIONS.put("TYPE","Tipo");
        DETAIL_DEFINITIONS.put("ACTION","Acción");
        DETAIL_DEFINITIONS.put("CHANNELS","Canales de salida");
        DETAIL_DEFINITIONS.put("TIME","Tiempo");
        DETAIL_DEFINITIONS.put("DATE","Fecha");
        DETAIL_DEFINITIONS.put("DOW","Día(s) de la semana");
        DETAIL_DEFINITIONS.put("FILE","Archivo a reproducir");
        DETAIL_DEFINITIONS.put("UNKNOWN","Campo desconocido");
    }


    /**
     * returnedText must not be null, because isEmpty is called on it first; an empty text and any
     * text containing "TIMEOUT" are settled before the markers are searched for.
     */
    public static HashMap<String, String> parse(String returnedText){
        //Error information returned as :
        //#ERROR-TYPE:<error type>
        //#ERROR-FIELD:<field>

        HashMap<String, String> erroInfo = new HashMap<>();
        String errorText;

        //Empty response
        if(returnedText.isEmpty()){
            errorText = "EMPTY_RESPONSE";
        }
        //Timeout exception
        else if ( returnedText.contains("TIMEOUT")){
            errorText = "NETWORK_TIMEOUT";
        }
        //Regular response
        else{
            //Cut off the information between the #ERROR-TYPE: and the line end
            errorText = returnedText.substring(returnedText.indexOf("#ERROR-TYPE:") +12);
            // Keeps the text up to one character before the line feed, which drops a carriage
            // return: after the marker, "ARG_COUNT\r\n" has its line feed at 10, so substring(0,
            // 9) gives "ARG_COUNT"; the token must be followed by a line feed.
            errorText = errorText.substring(0, errorText.indexOf(10)-1);
        }

        //Map the error code against the error definitions hashmap
        erroInfo.put("DESCRIPTION",
                (ERROR_DEFINITIONS.containsKey(errorText)) ?
                        ERROR_DEFINITIONS.get(errorText)[0]: ERROR_DEFINITIONS.get("UNKNOWN")[0]);
        // An unrecognised token such as "FOO" yields the UNKNOWN pair, code "UNK001".
        erroInfo.put("CODE",
                (ERROR_DEFINITIONS.containsKey(errorText)) ?
                        ERROR_DEFINITIONS.get(errorText)[1]: ERROR_DEFINITIONS.get("UNKNOWN")[1]);
        //Process field information
        if(returnedText.contains("#ERROR-FIELD:")){
            String fieldText =
                    returnedText.substring(returnedText.indexOf("#ERROR-FIELD:") + 13);

            // Same cut as for the error type, so the field line also needs a line feed after it.
            fieldText = fieldText.substring(0, fieldText.indexOf(10)-1);

            // FIELD is put only when the marker exists, so callers must not expect this key
            // otherwise.
            erroInfo.put("FIELD",
                    (DETAIL_DEFINITIONS.containsKey(fieldText)) ?
                            DETAIL_DEFINITIONS.get(fieldText): DETAIL_DEFINITIONS.get("UNKNOWN"));
        }

        return erroInfo;
    }
}
