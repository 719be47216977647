// Stand-in for the app's backend: starts and stops backend.Server as its own JVM (java -cp <this JVM's class path>),
// for tests and for a manual start. The backend.* system properties of this JVM are passed on.
package backend;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class BackendProcess {
    private static Process process;

    public static synchronized void start() throws IOException, InterruptedException {
        if (process != null && process.isAlive()) return;
        int port = Integer.getInteger("backend.port", 443);
        if (accepts(port)) throw new IllegalStateException("127.0.0.1:" + port + " is already taken: stop whatever listens there first");
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("backend.")) cmd.add("-D" + key + "=" + System.getProperty(key));
        cmd.add("backend.Server");
        Path log = Path.of(System.getProperty("backend.log", "target/backend/server.log"));
        Files.createDirectories(log.toAbsolutePath().getParent());
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile());
        pb.environment().put("CLASSPATH", System.getProperty("java.class.path") + File.pathSeparator + codeSource());
        process = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendProcess::stop));
        for (int i = 0; i < 300 && !accepts(port); i++) {
            if (!process.isAlive()) throw new IllegalStateException("backend.Server exited with " + process.exitValue() + ": " + Files.readString(log));
            Thread.sleep(100);
        }
        if (!accepts(port)) {
            stop();
            throw new IllegalStateException("backend.Server did not listen on 127.0.0.1:" + port + " within 30 s; see " + log);
        }
    }

    public static synchronized void stop() {
        if (process == null) return;
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        process = null;
    }

    private static String codeSource() {
        try {
            return Path.of(BackendProcess.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        } catch (Exception | Error e) {
            return "";
        }
    }

    private static boolean accepts(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
