package ssa;

import subtitle2.SsaParser;

/**
 * The column layout of an SSA/ASS "Format:" line in the [Events] section: where the start time,
 * end time and text of each "Dialogue:" line stand, and how many columns a line has. A column
 * that the line does not name stays at -1.
 */
public final class DialogueFormat {
    public final SsaParser parser;
    public int startIndex = -1;
    public int endIndex = -1;
    public int textIndex = -1;
    public final int fieldCount;

    public DialogueFormat(SsaParser parser, String formatLine) {
        this.parser = parser;
        String[] fields = formatLine.split(",");
        this.fieldCount = fields.length;
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i].trim();
            if ("Start".equalsIgnoreCase(field)) {
                startIndex = i;
            } else if ("End".equalsIgnoreCase(field)) {
                endIndex = i;
            } else if ("Text".equalsIgnoreCase(field)) {
                textIndex = i;
            }
        }
    }
}
