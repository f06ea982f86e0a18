/*
 * Reads an SSA/ASS subtitle file into a doubly linked list of cues. parseFile skips lines until
 * "[Events]", takes the "Format:" line to learn which comma-separated fields hold start, end and
 * text, then turns each "Dialogue:" line into a cue through parseDialogue and links it after the
 * previous one. A read error ends parsing, and a file is returned only when at least two cues were
 * linked.
 */
package subtitle2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import app.media.scan.MediaHelper;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import subtitle.SubtitleCue;

import ssa.DialogueFormat;

public final class SsaParser extends TimeParser {
	
	/**
	 * Removes override blocks in braces or angle brackets, matching as little as possible, so
	 * "{\b1}Hi{\b0}" becomes "Hi".
	 */
	public final Pattern stylePattern = Pattern.compile("[\\<\\{].*?[\\>\\}]");
	/**
	 * Turns the literal two-character sequence \N into a real newline.
	 */
	public final Pattern lineBreakPattern = Pattern.compile("(\\\\N)");

	@Override
	public final MediaHelper parseFile(final String path , final String type) {
		SubtitleCue partTail = null;
		BufferedReader br = null;
		try {
			// type is used as the charset name for decoding.
			br = new BufferedReader(new InputStreamReader(new FileInputStream(path) , type));
			boolean sectionStart = false;
			DialogueFormat format = null;
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (!sectionStart) {
					// Everything before the [Events] section is skipped
					if (!"[Events]".equalsIgnoreCase(line)) continue;
					sectionStart = true;
				}
				if (line.startsWith("Dialogue:")) {
					boolean formatValid = false;
					// A Format line naming the start, end and text fields must come before any
					// Dialogue line.
					if (format != null)  formatValid = format.startIndex != -1 && format.endIndex != -1 && format.textIndex != -1;
					if (! formatValid) {
						boolean checkCompany = LogUtil.inCompany;
						// A Dialogue line without a usable format ends the whole read, keeping any
						// cues already linked.
						break;
					}
					// Nine characters skip the "Dialogue:" prefix, and seven skip "Format:" in the
					// branch below.
					SubtitleCue part = parseDialogue(format , line.substring(9));
					if (part == null) continue;
					if (partTail != null) {
						partTail.next = part;
						part.previous = partTail;
					}
					partTail = part;
				} else if (line.startsWith("Format:")) format = new DialogueFormat(this, line.substring(7));
			}
		} catch (Exception e) {
			boolean checkCompany = LogUtil.inCompany;
		} finally {
			CommonUtils.closeQuietly(br);
		}
		MediaHelper subtitleFile = null;
		// partTail is the last cue and needs a neighbour, so a file with a single cue gives null.
		if (partTail != null && (partTail.previous != null || partTail.next != null)) {
			boolean checkCompany = LogUtil.inCompany;
			subtitleFile = new MediaHelper(path , partTail);
		}
		return subtitleFile;
	}

    public final SubtitleCue parseDialogue(DialogueFormat format , String lineString) {
        String[] lineStrings = lineString.split(",");
        // A line with fewer fields than the format declares is rejected.
        if (lineStrings.length < format.fieldCount) return null;
        long startTime = parseDotTime(lineStrings[format.startIndex]);
        long endTime = parseDotTime(lineStrings[format.endIndex]);
        String textString = lineStrings[format.textIndex];
        // Extra fields mean the text held commas. With textIndex 9, the parts "Hello" and " world"
        // are rejoined as "Hello, world"; if the rejoined text is blank, the single field is kept.
        if (lineStrings.length > format.fieldCount) {
            StringBuilder textBuilder = new StringBuilder();
				for (int i = 0 ; i <lineStrings.length  ; i++) {
					if (i < format.textIndex) continue;
					// The text field may itself contain commas
					if (i > format.textIndex) textBuilder.append(',');
					textBuilder.append(lineStrings[i]);
				}
				String allText = textBuilder.toString();
				if (!CommonUtils.isBlank(allText)) textString = allText;
        }
        // A start or end time that cannot be parsed drops the cue.
        if (startTime == -1 || endTime == -1 || textString == null) return null;
        textString = stylePattern.matcher(textString).replaceAll("");
        textString = lineBreakPattern.matcher(textString).replaceAll("\n");
        SubtitleCue part = new SubtitleCue();
        part.startTime = startTime;
        part.endTime = endTime;
        part.setText(textString);
        return part;
    }
}
