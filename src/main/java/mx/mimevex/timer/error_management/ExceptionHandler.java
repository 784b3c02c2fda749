/*
 * Logs an exception to standard output and maps its class to a Spanish description and an error
 * code. The lookup key is Class.toString(), which is "class " followed by the fully qualified
 * name, so the table keys carry that prefix.
 */
package mx.mimevex.timer.error_management;

import java.net.SocketException;
import java.util.HashMap;

public final class ExceptionHandler {
    /**
     * Each value holds the description at index 0 and the code at index 1.
     */
    private static final HashMap<String, String[]> ERROR_DEFINITIONS = new HashMap<>();
    private static final boolean DEBUG_ENABLED = true;

    static{
        ERROR_DEFINITIONS.put("UNKOWN",
                new String[]{"Ocurrio un error inesperado.", "UNK000"});
        ERROR_DEFINITIONS.put("class ProTimerCommException",
                new String[]{"Ocurrio un error de comunicación con el dispositivo.", "COM001"});
        ERROR_DEFINITIONS.put("class java.util.concurrent.TimeoutException",
                new String[]{"No se pudo alcanzar al dispositivo.", "COM004"});
        ERROR_DEFINITIONS.put("class java.net.SocketException",
                new String[]{"Ocurrio un error de comunicación con el dispositivo.", "JV003"});
        ERROR_DEFINITIONS.put("class java.io.UnsupportedEncodingException",
                new String[]{"El archivo seleccionado no es válido o está corrupto.", "JV002"});
        ERROR_DEFINITIONS.put("class java.io.FileNotFoundException",
                new String[]{"El archivo seleccionado no es válido o está corrupto.", "JV003"});
        ERROR_DEFINITIONS.put("class jssc.SerialPortException",
                new String[]{"Ocurrio un error de comunicación con el dispositivo.", "JV003"});
    }

    public static HashMap<String, String> parseException(Exception exception) {
        String methods = "\n\t";
        // A fresh Throwable records the current call stack, so the listing shows the callers of
        // parseException, not the point where the exception was thrown.
        Throwable tmp = new Throwable();
        for(StackTraceElement element : tmp.getStackTrace()){
            methods += "\u001B[34m"+element.getClassName() + "\t\u001B[35m->\t\u001B[31m"
                    + element.getMethodName()  + "\n\t";
        }
        System.out.println("\n--------------------------------------------------------------\n" +
                "Class/Method stacktrace:" + methods +
                "\n\nException message:\n\t" + exception.getMessage()+
                "\n\nException cause:\n\t" + exception.getCause() +
                "\n\nException class:\n\t" + exception.getClass() +
                "\n--------------------------------------------------------------\n");

        HashMap<String, String> erroInfo = new HashMap<>();

        // Only the exact class matches; a subclass of a listed exception gets the UNKOWN pair,
        // code "UNK000".
        if(ERROR_DEFINITIONS.containsKey(exception.getClass().toString())){
            erroInfo.put("DESCRIPTION", ERROR_DEFINITIONS.get(exception.getClass().toString())[0] );
            erroInfo.put("CODE",        ERROR_DEFINITIONS.get(exception.getClass().toString())[1] );
        }
        else{
            erroInfo.put("DESCRIPTION", ERROR_DEFINITIONS.get("UNKOWN")[0] );
            erroInfo.put("CODE",        ERROR_DEFINITIONS.get("UNKOWN")[1] );
        }


        return erroInfo;
    }

    /**
     * Prints "class java.net.SocketException", the same form the table keys use.
     */
    public static void main(String args[]){
        System.out.println(SocketException.class);
    }
}
