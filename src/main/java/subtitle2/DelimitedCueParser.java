/*
 * Turns one block of a line-based subtitle file into a SubtitleCue, using one of four layouts
 * picked by format. parseCue receives the block's first line already read and pulls any further
 * lines from the reader, stopping at a blank line or end of stream. It returns null when the
 * block's times do not parse. Bad blocks are mostly passed to skipToBlankLine instead of being
 * read as text, and parseDocument always returns null.
 */
package subtitle2;

import android.support.v4.media.b_2;

import java.io.BufferedReader;
import java.io.IOException;

import app.util4.CommonUtils;
import org.w3c.dom.Document;

import subtitle.SubtitleCue;

/**
 * Reads one cue from line-based subtitle formats, chosen by {@code format}.
 */
public final class DelimitedCueParser
extends SubtitleParser {
	/**
	 * Layout selector: 0 is "start,end" then text, 1 is an index line, a comma-time line and text,
	 * 2 is "start,end,text" on one line, and any other value is a dot-time line then text.
	 */
	public final int format;

	public DelimitedCueParser(final int format) {
		super(1);
		this.format = format;
	}

	@Override
	public SubtitleCue parseDocument(final Document doc) {
		// This parser reads line by line, so whole-document parsing is never used
		return null;
	}

	@Override
	public SubtitleCue parseCue(final BufferedReader reader, final String firstLine) throws IOException {
		String line;
		String startStr;
		String endStr;
		long startTime;
		long endTime;
		String text;
		SubtitleCue cue = null;
		switch (format) {
		// "start,end" line followed by text lines up to a blank line
		case 0:
			// Only the first two fields are used, so "a,b,c" still reads "a" and "b" as times.
			final String[] timeStrings = firstLine.split(",");
			if (timeStrings.length >= 2) {
				cue = null;
				startStr = timeStrings[0];
				endStr = timeStrings[1];
				startTime = TimeParser.parseDotTime(startStr);
				endTime = TimeParser.parseDotTime(endStr);
				// A time of -1 marks a value that did not parse, and the whole block is rejected.
				if (startTime != -1L && endTime != -1L) {
					text = null;
					// Lines are trimmed, and a blank line or end of stream closes the cue. A block
					// with only a time line still yields a cue with times but no text set.
					while (true) {
						line = reader.readLine();
						if (line == null) break;
						line = line.trim();
						if (line.isEmpty()) break;
						if (text != null) {
							text = b_2.i(text.concat("\n"), line);
						} else {
							text = line;
						}
					}
					cue = new SubtitleCue();
					cue.startTime = startTime;
					cue.endTime = endTime;
					if (text != null) cue.setText(text);
					return cue;
				} else {
					SubtitleParser.skipToBlankLine(reader, firstLine);
					return cue;
				}
			} else {
				SubtitleParser.skipToBlankLine(reader, firstLine);
				return cue;
			}

		// index line, then a time line, then text lines up to a blank line
		case 1:
			// A first line that is not an integer, or is the integer -1 itself, is not taken as an
			// index line.
			if (CommonUtils.parseIntOrDefault(-1, firstLine) == -1) {
				SubtitleParser.skipToBlankLine(reader, firstLine);
				return cue;
			} else {
				line = reader.readLine();
				// If the stream ends right after the index line, null is returned without skipping
				// anything.
				if (line != null) {
					line = line.trim();
					// Start and end are the first and last 12 characters, so the separator can be
					// any width. For example, "00:01:02,500 --> 00:01:04,000" gives "00:01:02,500"
					// and "00:01:04,000".
					if (line.length() < 24) {
						SubtitleParser.skipToBlankLine(reader, line);
						return cue;
					} else {
						startStr = line.substring(0, 12);
						endStr = line.substring(line.length() - 12);
						startTime = TimeParser.parseCommaTime(startStr);
						endTime = TimeParser.parseCommaTime(endStr);
						if (startTime != -1L && endTime != -1L) {
							text = null;
							while (true) {
								line = reader.readLine();
								if (line == null) break;
								// The non-greedy pattern drops each <...> span on its own, so
								// "<i>Hi</i>" becomes "Hi".
								line = line.trim().replaceAll("\\<.*?\\>", "");
								if (line.isEmpty()) break;
								if (text != null) {
									text = b_2.i(text.concat("\n"), line);
								} else {
									text = line;
								}
							}
							cue = new SubtitleCue();
							cue.startTime = startTime;
							cue.endTime = endTime;
							if (text != null) cue.setText(text);
							return cue;
						} else {
							SubtitleParser.skipToBlankLine(reader, line);
							return cue;
						}
					}
				} else {
					return cue;
				}
			}

		// "start,end,text" on a single line
		case 2:
			int firstColon = firstLine.indexOf(',');
			int secondColon = firstLine.indexOf(',', firstColon+1);
			// Two commas with at least one character after the second are required. Otherwise the
			// switch breaks and null is returned without calling skipToBlankLine.
			if (firstColon != -1 && secondColon != -1 && secondColon < firstLine.length() - 1) {
				final long start = TimeParser.parseFrameTime(firstLine.substring(0, firstColon).trim());
				final long end = TimeParser.parseFrameTime(firstLine.substring(firstColon+1, secondColon).trim());
				if (start != -1L && end != -1L) {
					text = firstLine.substring(secondColon+1).trim();
					//去尾。
					if (text.endsWith("|")) {
						// Only one trailing "|" is removed.
						text = text.substring(0, text.length()-1);
					}
					cue = new SubtitleCue();
					cue.startTime = start;
					cue.endTime = end;
					cue.setText(text);
					return cue;
				} else {
					SubtitleParser.skipToBlankLine(reader, firstLine);
					return cue;
				}
			}
			break;
		// time line, then text lines up to a blank line
		default:
			// Same 12-character start and end slicing as layout 1, but with dot-separated times
			// and no index line.
			if (firstLine.length() < 24) {
				SubtitleParser.skipToBlankLine(reader, firstLine);
				return cue;
			} else {
				startStr = firstLine.substring(0, 12);
				endStr = firstLine.substring(firstLine.length()-12);
				startTime = TimeParser.parseDotTime(startStr);
				endTime = TimeParser.parseDotTime(endStr);
				if (startTime != -1L && endTime != -1L) {
					text = null;
					while (true) {
						line = reader.readLine();
						if (line == null) break;
						line = line.trim().replaceAll("\\<.*?\\>", "");
						if (line.isEmpty()) break;
						if (text != null) {
							text = b_2.i(text.concat("\n"), line);
						} else {
							text = line;
						}
					}
					cue = new SubtitleCue();
					cue.startTime = startTime;
					cue.endTime = endTime;
					if (text != null) cue.setText(text);
					return cue;
				} else {
					SubtitleParser.skipToBlankLine(reader, firstLine);
					return cue;
				}
			}
		}
		return cue;
	}
}
