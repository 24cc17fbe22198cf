package com.brivezo.net.cache.disk.lru;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * A small disk cache: one file per key and value index ("key.index"), written to a temp file and
 * put in place on commit. The oldest files go when the directory grows past maxSize; everything
 * goes when the app version or value count changes.
 */
public final class DiskLruCache {
    private static final String VERSION_FILE = "version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create cache directory " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        String stamp = appVersion + "," + valueCount;
        String old = null;
        if (versionFile.isFile()) {
            BufferedSource source = Okio.buffer(Okio.source(versionFile));
            try {
                old = source.readUtf8();
            } finally {
                source.close();
            }
        }
        if (!stamp.equals(old)) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            OutputStream out = new FileOutputStream(versionFile);
            try {
                out.write(stamp.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    /** Returns null when the key has no committed value. */
    public synchronized Snapshot get(String key) {
        return new File(directory, key + ".0").isFile() ? new Snapshot(key) : null;
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    private synchronized void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && size > maxSize; i++) {
            if (!VERSION_FILE.equals(files[i].getName())) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }

    public final class Snapshot {
        private final String key;

        private Snapshot(String key) {
            this.key = key;
        }

        public File getFile(int index) {
            return new File(directory, key + "." + index);
        }

        public Source getSource(int index) throws FileNotFoundException {
            return Okio.source(getFile(index));
        }
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        private File tempFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public File getFile(int index) {
            return new File(directory, key + "." + index);
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            return new FileOutputStream(tempFile(index));
        }

        public void commit() throws IOException {
            for (int i = 0; i < valueCount; i++) {
                File temp = tempFile(i);
                if (temp.exists() && !temp.renameTo(getFile(i))) {
                    throw new IOException("Cannot commit " + getFile(i));
                }
            }
            trimToSize();
        }

        public void abort() throws IOException {
            for (int i = 0; i < valueCount; i++) {
                tempFile(i).delete();
            }
        }
    }
}
