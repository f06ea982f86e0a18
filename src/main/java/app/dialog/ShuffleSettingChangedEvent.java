package app.dialog;

/**
 * Handed to the activity when the user changed on which lists the shuffle button shows
 * (ShuffleSettingDialog), so it binds its floating shuffle button again.
 */
public final class ShuffleSettingChangedEvent {
}
