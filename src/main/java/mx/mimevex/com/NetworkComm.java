package mx.mimevex.com;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

/**
 * Talks to a timer device over TCP. Every command opens its own connection: the command line goes
 * out ending in CRLF, and the reply is read until the device closes the connection.
 */
public class NetworkComm implements I_Comm {

    /* Milliseconds to wait for the connection and for each read */
    private static final int TIMEOUT_MS = 3000;

    private final String host;
    private final int port;

    /**
     * Class constructor.
     *
     * @param host name or address of the device.
     * @param port TCP port the device listens on.
     */
    public NetworkComm(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Sends the command and returns the reply unchanged, CRLF line ends kept.
     *
     * @throws TimeoutException when the device can't be reached or does not answer in time.
     */
    @Override
    public String send(String command) throws Exception {
        // Each command gets its own socket. The try-with-resources closes it on every path, so no
        // connection outlives one command.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            // The connect timeout covers only connecting. This read timeout makes a silent device
            // fail after 3000 ms without data instead of blocking forever.
            socket.setSoTimeout(TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write((command + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            // readAllBytes returns only once the device closes the connection, so a reply counts
            // as complete only on close.
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            // Every IOException, a refused connection included, reaches the caller as a
            // TimeoutException that keeps the original as its cause.
            TimeoutException timeout = new TimeoutException(
                    "El dispositivo " + host + ":" + port + " no respondió: " + ex.getMessage());
            timeout.initCause(ex);
            throw timeout;
        }
    }
}
