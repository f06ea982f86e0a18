/*
 * Reads an XML subtitle file into a doubly linked chain of cues. readCues walks the pull parser's
 * events, and each <text> element that has both start and dur yields a cue ending at start plus
 * duration, linked to the one before it. It returns the last cue of the chain. parseFile opens the
 * file, runs readCues and closes the stream. It returns a MediaHelper only when the chain has more
 * than one cue.
 */
package subtitle2;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;

import app.util4.CommonUtils;
import app.media.scan.MediaHelper;
import subtitle.SubtitleCue;
import app.util2.LogUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads XML subtitles made of {@code <text start="..." dur="...">} elements.
 */
public final class XmlCueParser
extends TimeParser {
	public static SubtitleCue readCues(final XmlPullParser parser) throws IOException, XmlPullParserException {
		SubtitleCue last = null;
		int eventType = parser.getEventType();
		while (true) {
			switch (eventType) {
			//到此結束。
			case 1:  //END_DOCUMENT
				return last;
			default:
				break;
			case 2:  //START_TAG
				// A <text> element missing start or dur, or whose value gives -1, is skipped but
				// parsing continues.
				if ("text".equals(parser.getName())) {
					long startTime = -1L;
					long duration = -1L;
					for (int i = 0; i < parser.getAttributeCount(); ++i) {
						if ("start".equalsIgnoreCase(parser.getAttributeName(i))) {
							startTime = TimeParser.parseSecondsTime(parser.getAttributeValue(i));
						} else if ("dur".equalsIgnoreCase(parser.getAttributeName(i))) {
							duration = TimeParser.parseSecondsTime(parser.getAttributeValue(i));
						}
					}
					if (startTime != -1L && duration != -1L) {
						// nextText leaves the parser on the element's end tag, and an element with
						// child tags makes it throw, aborting the whole read.
						final String text = parser.nextText();
						if (text == null) {
							break;
						}
						final SubtitleCue cue = new SubtitleCue();
						cue.startTime = startTime;
						// For example, start 1500 and duration 2000 give an end of 3500, in
						// whatever unit parseSecondsTime returns.
						cue.endTime = startTime+duration;
						cue.setText(text.trim());
						if (last != null) {
							last.next = cue;
							cue.previous = last;
						}
						last = cue;
						break;
					}
					break;
				}
				break;
			}
			eventType = parser.next();
		}
	}

	@Override
	public MediaHelper parseFile(final String filePath, final String encoding) {
		MediaHelper result;
		String unarchivedPath;
		SubtitleCue first = null;
		{
			FileInputStream fs = null;
			try {
				unarchivedPath = filePath;
				fs = new FileInputStream(unarchivedPath);
				final XmlPullParser parser = Xml.newPullParser();
				parser.setInput(fs, encoding);
				// An exception thrown here leaves first as null, so any partly read cues are
				// discarded.
				first = this.readCues(parser);
			} catch (Exception ex) {
				if (LogUtil.inCompany) {
				}
			} finally {
				CommonUtils.closeQuietly(fs);
			}
		}
		// A file with a single cue is not accepted.
		if (first != null && first.previous == null && first.next == null) {
			result = null;
			if (LogUtil.inCompany) {
			}
		} else {
			if (LogUtil.inCompany) {
			}
			if (first != null) {
				result = new MediaHelper(filePath, first);
			} else {
				result = null;
			}
		}
		return result;
	}
}
