/*
 * Node of a doubly linked list of timed subtitle lines, linked through previous and next.
 */
package subtitle;

public final class SubtitleCue {
    public long endTime;
    public SubtitleCue next;
    public SubtitleCue previous;
    public long startTime;
    public String text;

    public final void setText(String str) {
        // Removes at most one trailing newline, so "a\n\n" becomes "a\n".
        this.text = str.endsWith("\n") ? str.substring(0, str.length() - 1) : str;
    }

    @Override
    public final String toString() {
        // Walks back to the head first, so calling toString on any cue prints the whole list, one
        // "start - end - text" line per cue.
        SubtitleCue head = this;
        while (true) {
            SubtitleCue previousCue = head.previous;
            if (previousCue == null) {
                break;
            }
            head = previousCue;
        }
        StringBuilder sb = new StringBuilder();
        SubtitleCue subtitleCue = head;
        do {
            sb.append(subtitleCue.startTime).append(" - ").append(subtitleCue.endTime).append(" - ").append(subtitleCue.text).append("\n");
            subtitleCue = subtitleCue.next;
        } while (subtitleCue != null);
        return sb.toString();
    }
}
