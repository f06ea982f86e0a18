package app.clipboard;

/**
 * The screen that takes text copied while ClipboardWatcher listens (the online lyric search
 * page, which then offers to save it as the song's lyric).
 */
public interface ClipboardListener {
}
