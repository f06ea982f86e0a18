package app.logging;

/**
 * How much a logger writes: NONE writes nothing, INFO writes info messages.
 */
public enum LogLevel {
    NONE,
    INFO
}
