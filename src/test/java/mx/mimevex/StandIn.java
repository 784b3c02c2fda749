package mx.mimevex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import mx.mimevex.com.NetworkComm;

/**
 * Runs the device stand-in, stubs/TimerDevice.java, on a free loopback port for one test, and
 * keeps what it prints on its console.
 */
public class StandIn implements AutoCloseable {

    private final Process process;
    private final List<String> console = new CopyOnWriteArrayList<>();
    private final int port;

    public StandIn(String... options) throws IOException {
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/TimerDevice.java", "--port", "0"));
        command.addAll(List.of(options));
        // Error output is merged in, so a failed start shows up as the first line and in the
        // IOException.
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        // This blocks until the first line arrives. It is null when the process ends without
        // printing one.
        if (first == null || !first.startsWith("TimerDevice escuchando en 127.0.0.1:")) {
            process.destroy();
            throw new IOException("the stand-in did not start: " + first);
        }
        // The port is whatever follows the last colon of the banner.
        port = Integer.parseInt(first.substring(first.lastIndexOf(':') + 1));
        // The rest of the output is read until the process ends, so it never stalls on a full
        // pipe. As a daemon thread it does not keep the test JVM alive. console is appended here
        // while the test thread reads it.
        Thread reader = new Thread(() -> out.lines().forEach(console::add));
        reader.setDaemon(true);
        reader.start();
    }

    public String address() {
        return "127.0.0.1:" + port;
    }

    public NetworkComm comm() {
        return new NetworkComm("127.0.0.1", port);
    }

    /** Sends one command to the stand-in and returns its reply. */
    public String send(String command) throws Exception {
        return comm().send(command);
    }

    /** Waits for the stand-in to print the line. */
    public void printed(String line) throws Exception {
        // This matches a whole printed line exactly, not a part of one.
        waitFor("the stand-in to print " + line, () -> console.contains(line));
    }

    @Override
    public void close() {
        // The process is destroyed without waiting for it to exit.
        process.destroy();
    }

    /** Waits up to ten seconds for the condition, and fails after that. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        // A condition that already holds returns without sleeping. Otherwise it is polled every 50
        // ms, and an exception thrown by the condition ends the wait.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }
}
