/*
 * STAND-IN for the timer hardware (a relay timer or an audio player). It is not the device's
 * firmware: a plain TCP server on loopback that keeps its events in memory and answers the
 * device's text protocol, so that the program can be run and tested without the hardware.
 *
 * Run: java stubs/TimerDevice.java --port N [--channels N] [--audio FOLDER] [--legacy]
 *   --channels  output channels (4 for a relay timer, 1 for the audio player unless told)
 *   --audio     makes it an audio player whose memory card holds the files of FOLDER
 *   --legacy    reports an old device
 *
 * Protocol: one command per connection. The client sends one line ending in CRLF; the device
 * answers with zero or more lines, each ending in CRLF, then closes. An error answer is
 * "#ERROR-TYPE:<type>", followed by "#ERROR-FIELD:<field>" when a field is at fault.
 *   INFO                     #FEATURES:<1 relay, 3 audio>, #CHANNELS:<n>, #LEGACY:<0|1>
 *   LIST                     "#<position> <event>" for each stored event, positions ascending
 *   EDIT <position> <event>  stores the event at that position (1 to 100; 0 takes the first free
 *                            one) and answers #OK. <event> is TYPE ACTION CHANNELS HOUR DAYS-or-DATE
 *                            [TRACK]. Refusals: OUT_OF_RANGE/POS, ARG_COUNT (fewer than four
 *                            fields), INVALID_VALUE/TYPE, INVALID-ACTION/ACTION (not this device's),
 *                            INVALID_VALUE/CHANNELS (no active channel), STORAGE (memory full)
 *   ls                       "#<NAME>" for each file of the audio folder, upper case (audio player)
 *   OUT <action>             runs a test output (OUT RING1, OUT PLAY <NAME>), prints it here and
 *                            answers #OK; INVALID-ACTION/ACTION, or INVALID_VALUE/FILE for a name
 *                            not in the folder
 *   anything else            #ERROR-TYPE:Command NOT found.
 */

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TimerDevice {

    static final String CRLF = "\r\n";
    static final int MEMORY = 100;
    static final List<String> TYPES = List.of("DAILY", "DAILYDM", "WEEKLY", "TIMER", "EXPLICIT");
    static final List<String> RELAY_ACTIONS = List.of("RING1", "RING2", "RING3", "RING4", "RING5",
            "RING6", "RING7", "RING8", "RING9", "RING10", "ON", "OFF", "TOGGLE");
    static final List<String> AUDIO_ACTIONS = List.of("PLAY", "STOP", "PAUSE", "RESUME");

    private final TreeMap<Integer, String> events = new TreeMap<>();
    private final int channels;
    private final File audioFolder;
    private final boolean legacy;

    TimerDevice(int channels, File audioFolder, boolean legacy) {
        this.channels = channels;
        this.audioFolder = audioFolder;
        this.legacy = legacy;
    }

    public static void main(String[] args) throws IOException {
        int port = -1;
        int channels = -1;
        File audio = null;
        boolean legacy = false;
        try {
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "--port" -> port = Integer.parseInt(args[++i]);
                    case "--channels" -> channels = Integer.parseInt(args[++i]);
                    case "--audio" -> audio = new File(args[++i]);
                    case "--legacy" -> legacy = true;
                    default -> throw new IllegalArgumentException(args[i]);
                }
            }
        } catch (RuntimeException ex) {
            port = -1;
        }
        if (port < 0) {
            System.err.println("Uso: java stubs/TimerDevice.java --port N [--channels N] [--audio CARPETA] [--legacy]");
            System.exit(2);
        }
        TimerDevice device = new TimerDevice(channels < 0 ? (audio == null ? 4 : 1) : channels, audio, legacy);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("TimerDevice escuchando en " + server.getInetAddress().getHostAddress()
                    + ":" + server.getLocalPort());
            while (true) {
                Socket client = server.accept();
                new Thread(() -> device.serve(client)).start();
            }
        }
    }

    /** Reads the one command of a connection, answers it and closes. */
    void serve(Socket client) {
        try (client) {
            client.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            if (line != null) {
                client.getOutputStream().write(answer(line).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            System.out.println("Conexión fallida: " + ex.getMessage());
        }
    }

    synchronized String answer(String line) {
        System.out.println("< " + line);
        String[] words = line.split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "INFO":
                return "#FEATURES:" + (audioFolder == null ? "1" : "3") + CRLF
                        + "#CHANNELS:" + channels + CRLF
                        + "#LEGACY:" + (legacy ? "1" : "0") + CRLF;
            case "LIST":
                StringBuilder list = new StringBuilder();
                for (Map.Entry<Integer, String> event : events.entrySet()) {
                    list.append('#').append(event.getKey()).append(' ').append(event.getValue()).append(CRLF);
                }
                return list.toString();
            case "EDIT":
                return edit(argument);
            case "OUT":
                return out(argument);
            case "ls":
                if (audioFolder != null) {
                    StringBuilder files = new StringBuilder();
                    for (String name : musicFiles()) files.append('#').append(name).append(CRLF);
                    return files.toString();
                }
        }
        return error("Command NOT found.", null);
    }

    private String edit(String argument) {
        String[] words = argument.split(" ", 2);
        if (words.length < 2) return error("ARG_COUNT", null);
        int position;
        try {
            position = Integer.parseInt(words[0]);
        } catch (NumberFormatException ex) {
            return error("INVALID_VALUE", "POS");
        }
        if (position < 0 || position > MEMORY) return error("OUT_OF_RANGE", "POS");
        String[] fields = words[1].split(" ");
        if (fields.length < 4) return error("ARG_COUNT", null);
        if (!TYPES.contains(fields[0])) return error("INVALID_VALUE", "TYPE");
        if (!actions().contains(fields[1])) return error("INVALID-ACTION", "ACTION");
        if (fields[2].chars().allMatch(c -> c == '_')) return error("INVALID_VALUE", "CHANNELS");
        for (int free = 1; position == 0 && free <= MEMORY; free++) {
            if (!events.containsKey(free)) position = free;
        }
        if (position == 0) return error("STORAGE", null);
        events.put(position, words[1]);
        System.out.println("Evento guardado en la posición " + position + ": " + words[1]);
        return "#OK" + CRLF;
    }

    private String out(String argument) {
        String[] words = argument.split(" ", 2);
        if (!actions().contains(words[0])) return error("INVALID-ACTION", "ACTION");
        if (words[0].equals("PLAY")
                && (words.length < 2 || !musicFiles().contains(words[1].toUpperCase()))) {
            return error("INVALID_VALUE", "FILE");
        }
        System.out.println("Salida de prueba: " + argument);
        return "#OK" + CRLF;
    }

    private List<String> actions() {
        return audioFolder == null ? RELAY_ACTIONS : AUDIO_ACTIONS;
    }

    /** The names of the files in the audio folder, upper case and sorted, as on the memory card. */
    private List<String> musicFiles() {
        List<String> names = new ArrayList<>();
        File[] files = audioFolder.listFiles(File::isFile);
        if (files != null) {
            for (File file : files) names.add(file.getName().toUpperCase());
        }
        Collections.sort(names);
        return names;
    }

    private static String error(String type, String field) {
        return "#ERROR-TYPE:" + type + CRLF + (field == null ? "" : "#ERROR-FIELD:" + field + CRLF);
    }
}
