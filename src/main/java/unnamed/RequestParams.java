/*
 * Collects string parameters and file parts for one request, each in its own list in insertion
 * order, with duplicate keys allowed. The typed add methods convert values to strings and funnel
 * into addParam, which drops null keys or values. encode turns only the string parameters into a
 * URL-encoded query in the chosen charset, while file parts are left for callers to read through
 * getFileParams. remove, getValue and getFile search by key linearly, and the mutators return this
 * for chaining.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于API的请求参数封装容器
 */
public class RequestParams {

    /**
     * Charset passed to AppUtils.urlEncode by encode unless setCharset replaces it.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * String parameters in insertion order; the same key may occur several times, and init creates
     * the list before anything else touches it.
     */
    private List<KeyValue> params;

    /**
     * File parts, kept apart from params so encode never includes them.
     */
    private List<FileEntry> fileParams;

    private String charset;

    /**
     * Optional label that toString prints before the parameters.
     */
    private String description;

    public RequestParams(){
        init();
    }

    /**
     * A null key or value leaves the container empty, because addParam skips it.
     */
    public RequestParams(String key, String value) {
        init();
        addParam(key, value);
    }

    /**
     * Copies the other container's entries; file entries reuse the same FileWrapper objects,
     * charset and description are not taken over, and a null argument throws NullPointerException.
     */
    public RequestParams(RequestParams params) {
        init();
        putAll(params);
    }

    /**
     * Called by every constructor so both lists and the default charset exist before addParam or
     * putAll runs.
     */
    private void init() {
        params = new ArrayList<>();
        fileParams = new ArrayList<>();
        charset = DEFAULT_CHARSET;
    }

    public RequestParams setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only encode uses the charset; the value is handed to AppUtils.urlEncode unchanged.
     */
    public RequestParams setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    /**
     * Null keys or values are silently ignored, while empty strings are kept.
     */
    public RequestParams addParam(String key, String value) {
        if (key != null && value != null) {
            params.add(new KeyValue(key, value));
        }
        return this;
    }

    /**
     * Numbers and booleans go through String.valueOf, so addDouble("d", 1.0) stores "1.0" and
     * addBoolean stores "true" or "false".
     */
    public RequestParams addInt(String key, int value) {
        return addParam(key, String.valueOf(value));
    }

    public RequestParams addLong(String key, long value) {
        return addParam(key, String.valueOf(value));
    }

    public RequestParams addFloat(String key, float value) {
        return addParam(key, String.valueOf(value));
    }

    public RequestParams addDouble(String key, double value) {
        return addParam(key, String.valueOf(value));
    }

    public RequestParams addBoolean(String key, boolean value) {
        return addParam(key, String.valueOf(value));
    }

    public RequestParams addFile(String key, File file) throws FileNotFoundException {
        // file.getName() runs before the null check in the four-argument overload, so a null file
        // throws NullPointerException here.
        return addFile(key, file, file.getName());
    }

    public RequestParams addFile(String key, File file, String fileName) {
        return addFile(key, file, fileName, null);
    }

    /**
     * A null key or file is ignored; fileName and contentType may be null, and
     * FileWrapper.getFileName then substitutes a default name.
     */
    public RequestParams addFile(String key, File file, String fileName,
                                 String contentType) {
        if (key != null && file != null) {
            fileParams.add(new FileEntry(key, new FileWrapper(file, fileName,
                    contentType)));
        }

        return this;
    }

    /**
     * Appends rather than merges, so a key present in both containers ends up duplicated; string
     * entries pass through addParam's null filter.
     */
    public RequestParams putAll(RequestParams p) {
        for (KeyValue kv : p.params) {
            addParam(kv.key, kv.value);
        }

        for (FileEntry kv : p.fileParams) {
            if (kv.key != null && kv.wrapper != null) {
                fileParams.add(new FileEntry(kv.key, kv.wrapper));
            }
        }

        return this;
    }

    /**
     * Drops every entry with the key from both lists; matches are collected first and removed
     * afterwards because removing inside a for-each loop would throw
     * ConcurrentModificationException.
     */
    public RequestParams remove(String key) {
        if (key != null) {
            {
                List<KeyValue> discardEntries = new ArrayList<>();
                for (KeyValue entry : params) {
                    if (key.equals(entry.key)) {
                        discardEntries.add(entry);
                    }
                }
                if (discardEntries.size() > 0) {
                    params.removeAll(discardEntries);
                }
            }

            {
                List<FileEntry> discardFileEntries = new ArrayList<>();
                for (FileEntry entry : fileParams) {
                    if (key.equals(entry.key)) {
                        discardFileEntries.add(entry);
                    }
                }
                if (discardFileEntries.size() > 0) {
                    fileParams.removeAll(discardFileEntries);
                }
            }
        }
        return this;
    }

    public void clear() {
        params.clear();
        fileParams.clear();
    }

    /**
     * Returns the first value added for the key, or an empty string when absent, so a missing key
     * looks the same as a stored empty value.
     */
    public String getValue(String key) {
        if (key != null) {
            for (KeyValue kv : params) {
                if (kv.key.equals(key)) {
                    return kv.value;
                }
            }
        }
        return "";
    }

    /**
     * The first matching file wins; with no match the result is a fresh FileWrapper whose fields
     * are all null, never null itself.
     */
    public FileWrapper getFile(String key) {
        if (key != null) {
            for (FileEntry kv : fileParams) {
                if (kv.key.equals(key)) {
                    return kv.wrapper;
                }
            }
        }
        return new FileWrapper(null, null, null);
    }

    /**
     * Only string-parameter keys, in order and with duplicates; file keys are left out.
     */
    public List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        for (KeyValue kv : params) {
            keys.add(kv.key);
        }
        return keys;
    }

    /**
     * Example: params a=1 then b=2 give a=1&b=2 after encoding; the & is added only once the
     * builder is non-empty, so there is no leading separator, and file entries never appear.
     */
    public String encode() {
        StringBuilder encodedParams = new StringBuilder();

        {
            for (KeyValue kv : params) {
                if (encodedParams.length() > 0) {
                    encodedParams.append("&");
                }

                String key = kv.key;
                String value = kv.value;

                encodedParams.append(AppUtils.urlEncode
                        (key, charset));
                encodedParams.append("=");
                encodedParams.append(AppUtils.urlEncode
                        (value, charset));
            }
        }

        return encodedParams.toString();
    }

    /**
     * Counts string and file entries together, each duplicate separately.
     */
    public int size() {
        return params.size() + fileParams.size();
    }

    /**
     * Both lists exist after init, so this is true exactly when size() is 0.
     */
    public boolean isEmpty() {
        return (params == null || params.size() == 0)
                && (fileParams == null || fileParams.size() == 0);
    }

    /**
     * Returns the live list, so changes made through it alter this container.
     */
    public List<KeyValue> getParams() {
        return params;
    }

    public List<FileEntry> getFileParams() {
        return fileParams;
    }

    @Override
    public String toString() {
        // Debug text that, unlike encode, is not URL-encoded and shows files as FILE.
        StringBuilder sb = new StringBuilder();

        if (description != null) {
            sb.append(description);
            sb.append(": ");
        }
        // start marks where the parameters begin, so the first & is skipped even after a
        // description; description "login" with u=a and one file f gives "login: u=a&f=FILE".
        int start = sb.length();

        for (KeyValue kv : params) {
            if (sb.length() > start) {
                sb.append("&");
            }

            sb.append(kv.key);
            sb.append("=");

            sb.append(kv.value);
        }
        for (FileEntry kv : fileParams) {
            if (sb.length() > start) {
                sb.append("&");
            }

            sb.append(kv.key);
            sb.append("=");
            sb.append("FILE");
        }
        return sb.toString();
    }

    /**
     * Pairs a form key with its file; FileWrapper does not override equals, so two entries are
     * equal only when their keys match and they hold the same wrapper object.
     */
    public static class FileEntry {
        public String key;

        public FileWrapper wrapper;

        public FileEntry(String key, FileWrapper wrapper) {
            this.key = key;
            this.wrapper = wrapper;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FileEntry that = (FileEntry) o;

            if (key != null ? !key.equals(that.key) : that.key != null)
                return false;
            return !(wrapper != null ? !wrapper.equals(that.wrapper) : that.wrapper != null);
        }

        @Override
        public int hashCode() {
            int result = key != null ? key.hashCode() : 0;
            result = 31 * result + (wrapper != null ? wrapper.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "FileValue{" +
                    "key='" + key + '\'' +
                    ", value=" + wrapper +
                    '}';
        }
    }

    /**
     * Null-safe value equality on key and value, which remove's removeAll relies on.
     */
    public static class KeyValue {
        public String key;

        public String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            KeyValue keyValue = (KeyValue) o;

            if (key != null ? !key.equals(keyValue.key) : keyValue.key != null)
                return false;
            return !(value != null ? !value.equals(keyValue.value) : keyValue.value != null);
        }

        @Override
        public int hashCode() {
            int result = key != null ? key.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "KeyValue{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * One upload: the file plus an optional name and content type; equality is object identity.
     */
    public static class FileWrapper {
        public File file;

        public String fileName;

        public String contentType;

        public FileWrapper(File file, String fileName, String contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }

        /**
         * Falls back to "default_file_name" when no name was given, as in getFile's empty result.
         */
        public String getFileName() {
            return fileName != null ? fileName : "default_file_name";
        }

        @Override
        public String toString() {
            return "FileWrapper{" +
                    "filePath='" + (file != null ? file.getAbsolutePath() : null) + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", contentType='" + contentType + '\'' +
                    '}';
        }
    }

}
