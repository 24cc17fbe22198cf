/*
 * Logging contract: a chainable debug switch, a query for it, and leveled variadic log calls.
 */
package unnamed;

public interface Logger3 {
    int LOG_CHUNK_SIZE = 120;

    int INFO = 4;
    int WARN = 5;
    int ERROR = 6;


    Logger3 setDebug(boolean enabled);

    void log(int level, String... msg);

    boolean isDebug();
}
