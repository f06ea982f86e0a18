/*
 * Base for subtitle formats that chooses by kind between XML parsing and line-by-line parsing.
 * With kind 0, parseFile parses the file as XML with external entities turned off and passes the
 * DOM to parseDocument. With any other kind it reads lines and calls parseCue at each non-blank
 * one, letting the subclass read further lines from the same reader. Either way a MediaHelper is
 * returned only when the resulting cue has a neighbour, otherwise null.
 */
package subtitle2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.media.scan.MediaHelper;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import subtitle.SubtitleCue;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public abstract class SubtitleParser extends TimeParser {

	/**
	 * 0 selects XML parsing; any other value selects line parsing.
	 */
	public final int											kind;

	public SubtitleParser(int kind) {
		this.kind = kind;
	}
	
	@Override
	public final MediaHelper parseFile(final String path , final String encoding) {
		BufferedReader br = null;
		FileInputStream fis = null;
		MediaHelper subtitleFile = null;
		switch (kind) {
			case 0 : {
				SubtitleCue root = null;
				boolean doCatch = false;
				try {
					try {
						fis = new FileInputStream(path);
					}
					catch (Exception e) {
						// If the file cannot be opened, parsing is skipped and null is returned.
						doCatch = true;
					}
					if (! doCatch) {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// Keep the subtitle document from pulling in external or expanded entities
						factory.setExpandEntityReferences(false);
						try {
							factory.setFeature("http://xml.org/sax/features/external-general-entities" , false);
							factory.setFeature("http://xml.org/sax/features/external-parameter-entities" , false);
						}
						catch (ParserConfigurationException ignored) {
							// Not every parser supports these features
						}
						DocumentBuilder builder = factory.newDocumentBuilder();
						InputSource inputSrc = new InputSource(fis);
						// encoding becomes the declared encoding of the XML input.
						inputSrc.setEncoding(encoding);	
						Document doc = builder.parse(inputSrc);
						// root is whichever cue the subclass returns, which need not be the first
						// cue.
						root = parseDocument(doc);
					} else {
						boolean inCompany = LogUtil.inCompany;
					}
				}
				catch (Exception e) {
					boolean inCompany = LogUtil.inCompany;
				} finally {
                CommonUtils.closeQuietly(fis);
            }
				boolean inCompany = LogUtil.inCompany;
				// Only a cue that is linked to other cues yields a subtitle file
				if (root != null && (root.previous != null || root.next != null)) {
					subtitleFile = new MediaHelper(path , root);
				}
				return subtitleFile;
			}
			// Every kind except 0 falls through to the line reader below.
			default: {}
		}
		SubtitleCue partTail = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(path) , encoding));
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty()) continue;
				// parseCue may read more lines from br and may return a cue that is already linked
				// on either side.
				SubtitleCue part = parseCue(br , line);
				if (part == null) continue;
				SubtitleCue head = part;
				while (head.previous != null) head = head.previous;
				if (partTail != null) {
					partTail.next = head;
					// A cue with no end time takes the next cue's start as its end; with a next
					// cue starting at 5000, the end becomes 5000.
					if (partTail.endTime == 0l) partTail.endTime = head.startTime;
					head.previous = partTail;
				}
				// partTail then moves to the end of the appended chain, so the next cue goes after
				// it.
				partTail = part;
				while (partTail.next != null) partTail = partTail.next;
			}
		}
		catch (Exception e) {
			boolean inCompany = LogUtil.inCompany;
		}
		finally {
			CommonUtils.closeQuietly(br);
		}
		boolean inCompany = LogUtil.inCompany;
		if (partTail != null && (partTail.previous != null || partTail.next != null)) {
			subtitleFile = new MediaHelper(path , partTail);
		}
		return subtitleFile;
	}

	public abstract SubtitleCue parseDocument(Document doc);

	public abstract SubtitleCue parseCue(BufferedReader br , String location) throws IOException;

	/**
	 * Reads from br until it reaches a line that is blank after trimming, or the end of the
	 * stream. The given line is checked first, so a blank line passed in reads nothing more;
	 * otherwise the blank line found is consumed.
	 */
	public static void skipToBlankLine(BufferedReader br , String line) throws IOException {
		boolean stopLoop = false;
		while (line != null) {
			if (line.trim().isEmpty()) {
				stopLoop = true;
				break;
			}
			line = br.readLine();
		}
		if (! stopLoop) ;
		else return;
	}
}
