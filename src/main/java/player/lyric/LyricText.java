/*
 * Holds lyric lines in order together with a numeric state, and answers which line belongs to a
 * time or to a vertical position. addLines sets the state and appends lines with their index
 * numbers; findLineAt and findLineAtPosition then read both the list and the state. Only state 0
 * allows a time search. State 5 makes the time lookup return the first line or null, and makes the
 * position lookup return null.
 */
package player.lyric;

import app.reader.ReaderProvider;

import app.util4.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LyricText {
    public final ArrayList lines;
    public final ReaderProvider owner;
    public int currentIndex = -1;
    /**
     * Starts at 3, which neither lookup treats as searchable by time.
     */
    public int state;

    public LyricText(ReaderProvider readerProvider) {
        this.owner = readerProvider;
        this.state = 3;
        this.lines = new ArrayList();
    }

    /**
     * Returns the last non-blank line starting at or before time, or the first later line when
     * there is none; past the end it returns the final line even if that line is blank. With lines
     * at 0 "a", 1000 blank and 2000 "b": time 1500 gives "a", time 5000 gives "b", and time -1
     * gives "a" because "a" starts after -1.
     */
    public final LyricLine findLineAt(long time, boolean firstIfUntimed) {
        if (firstIfUntimed && this.state == 5) {
            if (this.lines.isEmpty()) {
                return null;
            }
            return getLine(0);
        } else if (this.lines.isEmpty() || this.state != 0) {
            return null;
        } else {
            Iterator it = this.lines.iterator();
            // A line with a negative time drops the candidate found so far.
            search:
            while (true) {
                LyricLine candidate = null;
                while (it.hasNext()) {
                    LyricLine line = (LyricLine) it.next();
                    if (line.beginTime < 0) {
                        // Jumping to the label resets candidate to null but keeps the same
                        // iterator, so the scan resumes right after the negative line.
                        continue search;
                    }
                    if (line.beginTime > time) {
                        return candidate == null ? line : candidate;
                    }
                    if (!line.blank) {
                        candidate = line;
                    }
                }
                return getLine(getLineCount() - 1);
            }
        }
    }

    /**
     * With snapToNext it returns the first line whose height is at least position, or null.
     * Otherwise it keeps the last line whose width is at or below position and stops at the first
     * line whose height exceeds it. A position in a gap resolves to the earlier line: with spans
     * 0–50 and 60–100, position 55 gives the first line.
     */
    public final LyricLine findLineAtPosition(float position, boolean snapToNext) {
        LyricLine found = null;
        if (this.state == 5) {
            return null;
        }
        if (snapToNext) {
            Iterator it = this.lines.iterator();
            while (it.hasNext()) {
                LyricLine line = (LyricLine) it.next();
                if (position <= line.height) {
                    return line;
                }
            }
            return null;
        }
        Iterator it2 = this.lines.iterator();
        while (it2.hasNext()) {
            LyricLine line = (LyricLine) it2.next();
            if (position < line.width) {
                return found;
            }
            found = line;
            if (position < line.height) {
                return found;
            }
        }
        return found;
    }

    /**
     * The state is replaced even for an empty or null list, and index numbers start at 0 within
     * the passed list, not after lines already held.
     */
    public final void addLines(int state, List list) {
        this.state = state;
        if (CommonUtils.sizeOf(list) > 0) {
            for (int i = 0; i < list.size(); i++) {
                ((LyricLine) list.get(i)).index = i;
            }
            this.lines.addAll(list);
        }
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException, as ArrayList.get does.
     */
    public final LyricLine getLine(int index) {
        return (LyricLine) this.lines.get(index);
    }

    public final int getLineCount() {
        return CommonUtils.sizeOf(this.lines);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("LyricText{mLyricLines=");
        stringBuilder.append(this.lines);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
