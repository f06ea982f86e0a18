package config;

/**
 * The shared app configuration that AppUtils.sharedConfig holds once loaded; the program only
 * keeps the slot (null until set), no member of it is read yet.
 */
public final class SharedConfig {
}
