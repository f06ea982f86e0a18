/*
 * Holds one mutable Class reference, shared through AdController's static instance.
 */
package app.ads.state;

public final class AdActivityHolder {
    public Class targetClass;
}
