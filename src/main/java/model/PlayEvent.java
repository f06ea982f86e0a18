package model;

/**
 * Posted when the user leaves the video player with Home or the recent apps, so the player applies
 * the background-play setting (pause, floating window or audio only).
 */
public final class PlayEvent {
}
