package app.work.db;

import java.io.File;
import java.io.IOException;

/**
 * Deletes what a directory holds.
 */
public final class FileCleaner {
    private FileCleaner() {
    }

    /** Deletes everything inside the directory, recursively; the directory itself stays. */
    public static void deleteContents(File directory) throws IOException {
        File[] files = directory.listFiles();
        if (files == null) throw new IOException("not a readable directory: " + directory);
        for (File file : files) {
            if (file.isDirectory()) deleteContents(file);
            if (!file.delete()) throw new IOException("failed to delete file: " + file);
        }
    }
}
