package subtitle2;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

import subtitle.SubtitleCue;

// Splits SAMI text at <SYNC tags; text is buffered across calls until the next tag.
public final class SamiParser
extends SubtitleParser {
	public StringBuilder buffer;
	public static final Pattern tagPattern = Pattern.compile("(<.*?>)|([\\n])|(&nbsp;)");

	public SamiParser() {
		super(1);
		buffer = new StringBuilder();
	}

	@Override
	public SubtitleCue parseDocument(final Document doc) {
		// This parser reads line by line, so whole-document parsing is never used
		return null;
	}

	@Override
	public SubtitleCue parseCue(final BufferedReader reader, final String secondLine) {
		// Only cues made in this call are linked. The first one here gets no previous cue, even if
		// earlier calls produced cues.
		SubtitleCue last = null;
		final int length = secondLine.length();
		for (int i = 0; i < length;) {
			// The match is case-sensitive, so lowercase sync tags are buffered as text.
			final int syncIndex = secondLine.indexOf("<SYNC", i);
			if (syncIndex >= 0) {
				buffer.append(secondLine, i, syncIndex);
				if (buffer.length() != 0) {
					final SubtitleCue cue = linkCue(last, buffer.toString());
					if (cue != null) {
						last = cue;
					}
					buffer = new StringBuilder();
				}
				// Skipping the five characters of "<SYNC" leaves the buffer starting at the
				// attributes, e.g. " Start=1000>text".
				i = syncIndex+5;
			} else {
				final int endBodyIndex = secondLine.lastIndexOf("</BODY>");
				if (endBodyIndex == -1) {
					// Text after the last tag stays buffered until a later line brings the next
					// tag or "</BODY>".
					buffer.append(secondLine.substring(i)).append('\n');
				} else {
					buffer.append(secondLine, i, endBodyIndex);
					if (buffer.length() != 0) {
						final SubtitleCue cue = linkCue(last, buffer.toString());
						if (cue != null) {
							last = cue;
						}
						buffer = new StringBuilder();
					}
				}
				return last;
			}
		}
		return last;
	}

	public static SubtitleCue linkCue(final SubtitleCue last, final String string) {
		final int endPIndex = string.indexOf(">");
		if (endPIndex == -1) {
			return null;
		}
		// For " Start=1000 End=2000", start is the trimmed text between "Start=" and "End=",
		// giving 1000, and end is 2000. Without End=, end stays 0 until the next cue sets it.
		final String tagData = string.substring(0, endPIndex).trim();
		final String textData = string.substring(endPIndex+1).trim();
		final int startIndex = tagData.indexOf("Start=");
		if (startIndex == -1) {
			return null;
		}
		final int endIndex = tagData.indexOf("End=");
		long startTime;
		long endTime;
		if (endIndex == -1) {
			startTime = Long.parseLong(tagData.substring(startIndex+6).trim());
			endTime = 0L;
		} else {
			startTime = Long.parseLong(tagData.substring(startIndex+6, endIndex).trim());
			endTime = Long.parseLong(tagData.substring(endIndex+4).trim());
		}
		// Tags, newlines and "&nbsp;" each become a space. A sync with no remaining text yields no
		// cue, so it does not end the cue before it.
		final String replace = tagPattern.matcher(textData).replaceAll(" ");
		final String trimmedReplace = replace.trim();
		if (TextUtils.isEmpty(trimmedReplace)) {
			return null;
		}
		final SubtitleCue cue = new SubtitleCue();
		cue.startTime = startTime;
		cue.endTime = endTime;
		cue.setText(trimmedReplace);
		if (last != null) {
			last.next = cue;
			// A cue without an end lasts until the next one starts.
			if (last.endTime == 0L) {
				last.endTime = cue.startTime;
			}
			cue.previous = last;
		}
		return cue;
	}
}
