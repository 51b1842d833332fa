package org.drarevex.game.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * GameLog is the engine's static log. Every line goes to the console and,
 * while logging to file is on and a log file is set, is appended to that file.
 */
public final class GameLog {

    /** Frame logging is on when the system property <code>gamelog.frames</code> is true. **/
    private static final boolean LOG_FRAMES = Boolean.getBoolean("gamelog.frames");
    /** The file the log lines are appended to. **/
    private static File logFile;
    /** Flag indicating if the lines are written to the log file. **/
    private static boolean logToFile = false;

    private GameLog() {
    }

    /**
     * Logs a message for the given class.
     *
     * @param clazz class that logs.
     * @param message message to log.
     */
    public static void log(Class<?> clazz, String message) {
        log(clazz, message, null);
    }

    /**
     * Logs an error for the given class with its stack trace.
     *
     * @param clazz class that logs.
     * @param error error to log.
     */
    public static void log(Class<?> clazz, Throwable error) {
        // String.valueOf gives the error's text, or "null" for a null error, which then prints no
        // stack trace.
        log(clazz, String.valueOf(error), error);
    }

    /**
     * Logs a message and an error for the given class.
     *
     * @param clazz class that logs.
     * @param message message to log.
     * @param error error to log with its stack trace, may be null.
     */
    public static synchronized void log(Class<?> clazz, String message, Throwable error) {
        // The whole method is synchronized, so lines from different threads stay whole and in the
        // same order on console and file.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
                + " " + (clazz == null ? "" : clazz.getName()) + ": " + message;
        System.out.println(line);
        if (error != null) {
            error.printStackTrace();
        }
        if (logToFile && logFile != null) {
            // The file is opened in append mode and closed for each line, so written lines survive
            // an abrupt exit at the cost of one open per line.
            try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, true))) {
                writer.println(line);
                if (error != null) {
                    error.printStackTrace(writer);
                }
            } catch (IOException ex) {
                // Reported on stderr rather than through log, which would try the same file again.
                System.err.println("GameLog cannot write to " + logFile + ": " + ex);
            }
        }
    }

    /**
     * Logs the timing of one game tick. It is called on every tick, so it does
     * nothing unless frame logging is on (system property <code>gamelog.frames</code>).
     *
     * @param totalTime total game time in milliseconds.
     * @param updates number of updates run so far.
     * @param timeDiff time of the last tick in milliseconds.
     */
    public static void logFrame(long totalTime, long updates, long timeDiff) {
        // LOG_FRAMES is read once when the class loads, so setting gamelog.frames later changes
        // nothing.
        if (LOG_FRAMES) {
            log(GameLog.class, "frame total=" + totalTime + " updates=" + updates + " tick=" + timeDiff);
        }
    }

    /**
     * Sets the file the log lines are appended to.
     *
     * @param file log file.
     */
    public static synchronized void setLogFile(File file) {
        logFile = file;
    }

    /**
     * Sets whether the log lines are written to the log file.
     *
     * @param flag true to write to the log file, else false.
     */
    public static synchronized void setLogToFile(boolean flag) {
        logToFile = flag;
    }
}
