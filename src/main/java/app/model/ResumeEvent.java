package app.model;

/**
 * Posted when the "resume playback where it stopped" setting is switched, so video lists redraw
 * their progress marks.
 */
public final class ResumeEvent {
}
