package mx.mimevex.com;

/**
 * Interface through which the device controllers talk to a timer device.
 */
public interface I_Comm {

    /**
     * Sends one command to the device and returns its whole reply.
     *
     * @param command command line, without its line end.
     * @return the device's reply as it came, line ends included.
     * @throws Exception when the device can't be reached or does not answer.
     */
    String send(String command) throws Exception;
}
