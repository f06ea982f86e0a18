/*
 * Parses TTML-style XML subtitles from the DOM the base class builds, turning each "p" element
 * into a cue in document order. Mode 0 reads begin, end and dur as clock times through
 * parseDotTime, and any other mode reads them as seconds through parseSecondsTime. Paragraphs
 * without a usable start and end are skipped, and the cue returned is the last one linked.
 */
package subtitle2;

import java.io.BufferedReader;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import subtitle.SubtitleCue;

public final class TtmlParser extends SubtitleParser {

	public final int mode;

	public TtmlParser(int mode) {
		// Kind 0 makes SubtitleParser.parseFile take the XML path and call parseDocument.
		super(0);
		this.mode = mode;
	}

	@Override
	public final SubtitleCue parseDocument(Document doc) {
		SubtitleCue root = null;
		switch (mode) {
			case 0 : 
			root = parseTtmlClock(doc);
			break;
			default : 
			root = parseTtmlSeconds(doc);
		}
		return root;
	}

	private static SubtitleCue parseTtmlClock(Document doc) {
	 	long startTime;
       long endTime;
       SubtitleCue partTail = null;
       // Every "p" element is returned, including nested ones, in document order.
       NodeList paragraphs = doc.getElementsByTagName("p");
       int i = 0;
       while(true) {
           if (i < paragraphs.getLength()) {
				   Node paragraph = paragraphs.item(i);
               NamedNodeMap attributes = paragraph.getAttributes();
               Node beginNode = attributes.getNamedItem("begin");
               if (beginNode != null) {
					   // For attribute nodes, getNodeValue and getTextContent both give the
					   // attribute's value.
					   startTime = parseDotTime(beginNode.getNodeValue());
               } else {
						startTime = -1L;
               }
               // end takes priority over dur when both are present.
               Node endNode = attributes.getNamedItem("end");
               if (endNode != null) {
					   endTime = parseDotTime(endNode.getTextContent());
               } else {
						Node durNode = attributes.getNamedItem("dur");
                   if (durNode != null) {
							// dur is relative to begin: begin "0:00:01.0" and dur "0:00:02.5" give
							// an end of 1000 + 2500 = 3500.
							endTime = parseDotTime(durNode.getTextContent()) + startTime;
					} else endTime = -1L;
               }
               if (startTime != -1L && endTime != -1L) {
                   // The text of all descendants is joined, so an empty element such as a line
                   // break adds nothing and "Hello<br/>World" reads as "HelloWorld".
                   String textString = paragraph.getTextContent();
                   if (textString != null) {
						SubtitleCue file = new SubtitleCue();
                       file.startTime = startTime;
                       file.endTime = endTime;
                       file.setText(textString.trim());
                       if (partTail != null) {
							partTail.next = file;
                           file.previous = partTail;
                       }
                       partTail = file;
                   }
               }
            i++;
            continue;
           } else break;
       }
       // Returning the tail is enough, because the base class only checks that the cue has a
       // neighbour.
       return partTail;
	}

	/**
	 * Works like the clock version but reads seconds, so begin "1.5s" with dur "2s" gives a start
	 * of 1500 and an end of 3500.
	 */
	private static SubtitleCue parseTtmlSeconds(Document doc) {
     long startTime;
     long endTime;
     SubtitleCue partTail = null;
     NodeList paragraphs = doc.getElementsByTagName("p");
     int i = 0;
     while(true) {
         if (i < paragraphs.getLength()) {
			   Node paragraph = paragraphs.item(i);
             NamedNodeMap attributes = paragraph.getAttributes();
             Node beginNode = attributes.getNamedItem("begin");
             if (beginNode != null) {
				   startTime = parseSecondsTime(beginNode.getNodeValue());
             } else {
					startTime = -1L;
             }
             Node endNode = attributes.getNamedItem("end");
             if (endNode != null) {
				 endTime = parseSecondsTime(endNode.getTextContent());
               } else {
					Node durNode = attributes.getNamedItem("dur");
                 if (durNode != null) {
						endTime = parseSecondsTime(durNode.getTextContent()) + startTime;
				} else endTime = -1l;
             }
             if (startTime != -1l && endTime != -1l) {
                 String textString = paragraph.getTextContent();
                 if (textString != null) {
					SubtitleCue file = new SubtitleCue();
                     file.startTime = startTime;
                     file.endTime = endTime;
                     file.setText(textString.trim());
                     if (partTail != null) {
						partTail.next = file;
                         file.previous = partTail;
                     }
                     partTail = file;
                 }
             }
            i++;
            continue;
         } else break;
     }
     return partTail;
    }

	@Override
	public SubtitleCue parseCue(BufferedReader br , String location) throws IOException {
		// This parser always reads whole documents, so line-based parsing is never used
		return null;
	}
}
