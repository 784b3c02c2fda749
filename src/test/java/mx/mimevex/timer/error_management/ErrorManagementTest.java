/*
 * Checks how device replies and exceptions become a map of CODE, DESCRIPTION and, when the reply
 * names a field, FIELD. Map.of equality compares every entry, so each case also proves there are
 * no extra keys.
 */
package mx.mimevex.timer.error_management;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;

class ErrorManagementTest {

    @Test
    void errorRepliesGiveCodeDescriptionAndField() {
        // An empty reply and the text "NETWORK TIMEOUT" each have their own code, with no FIELD
        // entry.
        assertEquals(Map.of("CODE", "NC000", "DESCRIPTION", "No se obtuvo ninguna respuesta."),
                ErrorHandler.parse(""));
        assertEquals(Map.of("CODE", "CM005", "DESCRIPTION", "El dispositivo no respondio a tiempo."),
                ErrorHandler.parse("NETWORK TIMEOUT"));
        assertEquals(Map.of("CODE", "CM004", "DESCRIPTION", "Se solicitó una acción invalida."),
                ErrorHandler.parse("#ERROR-TYPE:INVALID-ACTION\r\n"));
        assertEquals(Map.of("CODE", "CM002", "DESCRIPTION", "Argumentos fuera de rango.",
                "FIELD", "Posición de memoria"),
                ErrorHandler.parse("#ERROR-TYPE:OUT_OF_RANGE\r\n#ERROR-FIELD:POS\r\n"));
    }

    @Test
    void unknownTypesAndFieldsFallBackToTheUnknownEntries() {
        // Type and field are looked up separately, so when both are unknown the result is UNK001
        // with the unknown-field name.
        assertEquals(Map.of("CODE", "UNK001", "DESCRIPTION", "Ocurrio un error desconocido.",
                "FIELD", "Campo desconocido"),
                ErrorHandler.parse("#ERROR-TYPE:OVERHEAT\r\n#ERROR-FIELD:COLOR\r\n"));
    }

    @Test
    void exceptionsMapByTheirClass() {
        assertEquals(Map.of("CODE", "COM004", "DESCRIPTION", "No se pudo alcanzar al dispositivo."),
                ExceptionHandler.parseException(new TimeoutException()));
        // An exception class with no entry of its own, here IllegalStateException, falls back to
        // UNK000.
        assertEquals(Map.of("CODE", "UNK000", "DESCRIPTION", "Ocurrio un error inesperado."),
                ExceptionHandler.parseException(new IllegalStateException()));
    }
}
