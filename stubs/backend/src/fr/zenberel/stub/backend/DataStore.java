package fr.zenberel.stub.backend;

import com.fasterxml.jackson.core.type.TypeReference;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The stub backend's data, in JSON files. Reads look in the run folder, then in the data folder (system property
 * stub.data, default stubs/backend/data): the checked-in data. Writes (what the app sends) go to the run folder, a
 * temporary directory of this run (deleted when the JVM exits), so that runs and tests never change the checked-in
 * files. Names are file paths relative to these folders, e.g. "resorts/les-arcs.json".
 */
public final class DataStore {
    private static final Path RUN = createRunFolder();

    private DataStore() {}

    /** The file read as JSON, or null if neither folder has it. */
    public static synchronized <T> T read(String name, Class<T> type) throws IOException {
        Path file = find(name);
        return file == null ? null : StubBackend.JSON.readValue(file.toFile(), type);
    }

    public static synchronized <T> T read(String name, TypeReference<T> type) throws IOException {
        Path file = find(name);
        return file == null ? null : StubBackend.JSON.readValue(file.toFile(), type);
    }

    /** Stores the value as JSON in the run folder, where the next reads of this name find it. */
    public static synchronized void write(String name, Object value) throws IOException {
        Path file = resolve(RUN, name);
        Files.createDirectories(file.getParent());
        StubBackend.JSON.writerWithDefaultPrettyPrinter().writeValue(file.toFile(), value);
    }

    /** Forgets everything written: empties the run folder. */
    public static synchronized void reset() throws IOException {
        delete(RUN, false);
    }

    static Path dataFolder() {
        return Path.of(System.getProperty("stub.data", "stubs/backend/data")).toAbsolutePath().normalize();
    }

    static Path runFolder() {
        return RUN;
    }

    private static Path find(String name) {
        for (Path folder : List.of(RUN, dataFolder())) {
            Path file = resolve(folder, name);
            if (Files.isRegularFile(file)) return file;
        }
        return null;
    }

    private static Path resolve(Path folder, String name) {
        Path file = folder.resolve(name).normalize();
        if (!file.startsWith(folder) || file.equals(folder)) throw new IllegalArgumentException("stub backend: bad data name " + name);
        return file;
    }

    private static Path createRunFolder() {
        try {
            Path run = Files.createTempDirectory("stub-backend-run-").toAbsolutePath();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    delete(run, true);
                } catch (IOException e) {
                    System.out.println("stub backend: cannot delete " + run + ": " + e);
                }
            }));
            return run;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void delete(Path folder, boolean itself) throws IOException {
        try (Stream<Path> paths = Files.walk(folder)) {
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                if (itself || !path.equals(folder)) Files.delete(path);
            }
        }
    }
}
