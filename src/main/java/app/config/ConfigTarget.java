package app.config;

/**
 * What an AppHelper subclass configures in onConfigure; the program declares the hook but reads
 * no member of it yet.
 */
public class ConfigTarget {
}
