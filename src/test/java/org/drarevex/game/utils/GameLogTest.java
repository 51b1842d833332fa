/*
 * Turns on GameLog's file logging, writes a line and an exception, turns logging off and writes
 * once more. It then checks from the file that the line, the exception message and its stack trace
 * were written, and the later line was not.
 */
package org.drarevex.game.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameLogTest {

    @Test
    void writesLinesAndStackTracesToTheFileOnlyWhileLoggingToFile(@TempDir Path dir) throws Exception {
        File file = dir.resolve("log.txt").toFile();
        // GameLog is set through static calls, so the finally block puts logging back off with no
        // file, even if an assertion fails, for the tests that follow.
        try {
            GameLog.setLogToFile(true); // the designer's Set Debug Logging, then its log file
            GameLog.setLogFile(file);
            GameLog.log(GameLogTest.class, "first line");
            GameLog.log(GameLogTest.class, new IllegalStateException("broken state"));
            // The message written after this call must not reach the file.
            GameLog.setLogToFile(false);
            GameLog.log(GameLogTest.class, "after logging is off");
        } finally {
            GameLog.setLogToFile(false);
            GameLog.setLogFile(null);
        }
        String text = Files.readString(file.toPath());
        assertTrue(text.contains(GameLogTest.class.getName() + ": first line"), text);
        assertTrue(text.contains("java.lang.IllegalStateException: broken state"), text);
        // A line with "at" and this class's name shows that the exception's stack trace was
        // written, not just its message.
        assertTrue(text.contains("at " + GameLogTest.class.getName()), "stack trace in the file: " + text);
        assertFalse(text.contains("after logging is off"), text);
    }
}
