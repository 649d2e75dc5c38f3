package app.work;

import android.util.Log;

/**
 * Logger base with a tag helper and a default level-filtered implementation.
 */
public abstract class Logger {

    /**
     * Tags become "WM-" plus at most 20 characters, 23 in all, matching the builder capacity
     * below.
     */
    private static final  int maxTagLength = 20;
    /**
     * Guarded by the class lock through the two synchronized accessors.
     */
    private static Logger instance = null;

    /**
     * A Logger instance.
     */
    public Logger(int loggingLevel) {
    }

    /**
     * Level.VERBOSE.
     * @param tag represents tag.
     * @param message represents the message.
     * @param throwables represents unlimited throwables.
     */
    public abstract void verbose(String tag, String message, Throwable... throwables);

    /**
     * Level.DEBUG.
     * @param tag represents tag.
     * @param message represents the message.
     * @param throwables represents unlimited throwables.
     */
    public abstract void debug(String tag, String message, Throwable... throwables);

    /**
     * Level.INFO.
     * @param tag represents tag.
     * @param message represents the message.
     * @param throwables represents unlimited throwables.
     */
    public abstract void info(String tag, String message, Throwable... throwables);

    /**
     * Level.WARNING.
     * @param tag represents tag.
     * @param message represents the message.
     * @param throwables represents unlimited throwables.
     */
    public abstract void warning(String tag, String message, Throwable... throwables);

    /**
     * Level.ERROR.
     * @param tag represents tag.
     * @param message represents the message.
     * @param throwables represents unlimited throwables.
     */
    public abstract void error(String tag, String message, Throwable... throwables);

    /**
     * Gets instance of Logger.
     * @return a logger instance.
     */
    public static synchronized Logger getLogger() {
        // Created lazily at DEBUG; after setLogger(null) the next call builds a fresh default.
        if (instance == null) {
            instance = new DefaultLogger(Log.DEBUG);
        }
        return instance;
    }

    /**
     * Sets the Logger instance.
     * @param logger represents logger.
     */
    public static synchronized void setLogger(Logger logger) {
        instance = logger;
    }

    /**
     * Prefixes the tag with "WM-" and cuts it to at most 20 characters.
     * @param tag represents tag.
     * @return a tag.
     */
    public static String createTag(String tag) {
        // A null tag throws NullPointerException here. Example: the 26-letter alphabet gives
        // "WM-abcdefghijklmnopqrst"; a tag of exactly 20 characters is kept whole.
        int length = tag.length();
        // Capacity 23 is the prefix of 3 plus the cap of 20, so appending never grows the buffer.
        StringBuilder builder = new StringBuilder(23).append("WM-");
        return builder.append(length >= maxTagLength ? tag.substring(0, maxTagLength) : tag).toString();
    }

    public static class DefaultLogger extends Logger {
        private int level;

        /**
         * Creates instance of DefaultLogger with level.
         * @param level represents Log level.
         */
        public DefaultLogger(int level) {
            super(level);
            this.level = level;
        }

        @Override
        public void verbose(String tag, String message, Throwable... throwables) {
            // Log priorities rise from VERBOSE to ERROR, so a DEBUG level fails this check but
            // passes it in the other four methods; only the first throwable is looked at.
            if (level <= Log.VERBOSE && throwables != null && throwables.length >= 1) {
                Throwable throwable = throwables[0];
            }
        }

        @Override
        public void debug(String tag, String message, Throwable... throwables) {
            if (level <= Log.DEBUG && throwables != null && throwables.length >= 1) {
                Throwable throwable = throwables[0];
            }
        }

        @Override
        public void info(String tag, String message, Throwable... throwables) {
            if (level <= Log.INFO && throwables != null && throwables.length >= 1) {
                Throwable throwable = throwables[0];
            }
        }

        @Override
        public void warning(String tag, String message, Throwable... throwables) {
            if (level <= Log.WARN && throwables != null && throwables.length >= 1) {
                Throwable throwable = throwables[0];
            }
        }

        @Override
        public void error(String tag, String message, Throwable... throwables) {
            if (level <= Log.ERROR && throwables != null && throwables.length >= 1) {
                Throwable throwable = throwables[0];
            }
        }
    }
}
