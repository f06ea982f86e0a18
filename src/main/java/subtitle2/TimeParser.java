/*
 * Base for subtitle parsers, pairing the abstract parseFile that each format implements with
 * static converters from timestamp strings to milliseconds. Each converter returns -1 for a string
 * it cannot parse, so callers test for -1 rather than catching exceptions.
 */
package subtitle2;

import app.media.scan.MediaHelper;

public abstract class TimeParser {

	public abstract MediaHelper parseFile(String path , String type);

	/**
	 * Converts seconds to milliseconds, so "2.5s" and "2.5" both give 2500; a null, negative or
	 * non-numeric value gives -1.
	 */
	public static long parseSecondsTime(String s) {
		if (s == null) return -1L;
		s = s.trim();
		// Only one trailing "s" is removed.
		if (s.endsWith("s")) s = s.substring(0 , s.length() - 1);
		long result = -1l;
		try {
			float parsedFloat = Float.parseFloat(s);
			// The cast drops any fraction of a millisecond.
			if (parsedFloat >= 0.0f) result = (long) (parsedFloat * 1000.0f);
		}
		catch (Exception e) {
			result = -1l;
		}
		return result;
	}

	/**
	 * "H:MM:SS.f" to milliseconds. The fraction is read as a decimal part of a second, so
	 * "0:00:01.500" and "0:00:01.5" both give 1500.
	 */
	public static long parseDotTime(String sstr) {
		if (sstr == null) return -1l;
		sstr = sstr.trim();
		int firstColonIndex = sstr.indexOf(':');
		// The second colon is searched for after the first, so "1:02:03.5" gives hours "1" and
		// minutes "02"; any further colon stays in the seconds text and fails parsing.
		int lastColonIndex = sstr.indexOf(':' , firstColonIndex + 1);
		int dotIndex = sstr.lastIndexOf('.');
		if (firstColonIndex == -1) return -1l;
		if (lastColonIndex == -1) return -1l;
		if (dotIndex == -1) return -1l;
		// The dot must come after the second colon, otherwise the string is rejected.
		if (dotIndex <= lastColonIndex) return -1l;
		String hoursString = sstr.substring(0 , firstColonIndex);
		String minutesString = sstr.substring(firstColonIndex + 1 , lastColonIndex);
		String secondsString = sstr.substring(lastColonIndex + 1 , dotIndex);
		String fractionString = sstr.substring(dotIndex + 1);
		int hours = -1;
		try {
			hours = Integer.parseInt(hoursString);
		}
		catch (Exception e) {
			hours = -1;
		}
		int minutes = -1;
		try {
			minutes = Integer.parseInt(minutesString);
		}
		catch (Exception e) {
			minutes = -1;
		}
		int seconds = -1;
		try {
			seconds = Integer.parseInt(secondsString);
		}
		catch (Exception e) {
			seconds = -1;
		}
		int fraction = -1;
		try {
			fraction = Integer.parseInt(fractionString);
		}
		catch (Exception e) {
			fraction = -1;
		}
		if (hours == -1) return -1l;
		if (minutes == -1) return -1l;
		if (seconds == -1) return -1l;
		if (fraction == -1) return -1l;
		// Scaling the fraction by its digit count makes "0:01:02.25" give 60000 + 2000 + 25 * 1000
		// / 100 = 62250.
		return hours * 3600000L + minutes * 60000L + seconds * 1000L + (long) (fraction * 1000L / Math.pow(10 , fractionString.length()));
	}

	/**
	 * Reads "H:MM:SS,mmm", adding the digits after the last comma directly as milliseconds, so
	 * "00:00:01,500" gives 1500 while "00:00:01,5" gives 1005. sstr must not be null, since there
	 * is no null test here.
	 */
	public static long parseCommaTime(String sstr) {
		int firstColonIndex = sstr.indexOf(':');
		int lastColonIndex = sstr.indexOf(':' , firstColonIndex + 1);
		int dotIndex = sstr.lastIndexOf(',');
		if (firstColonIndex == -1) return -1l;
		if (lastColonIndex == -1) return -1l;
		if (dotIndex == -1) return -1l;
		if (dotIndex <= lastColonIndex) return -1l;
		String hoursString = sstr.substring(0 , firstColonIndex);
		String minutesString = sstr.substring(firstColonIndex + 1 , lastColonIndex);
		String secondsString = sstr.substring(lastColonIndex + 1 , dotIndex);
		String fractionString = sstr.substring(dotIndex + 1);
		int hours = -1;
		try {
			hours = Integer.parseInt(hoursString);
		}
		catch (Exception e) {
			hours = -1;
		}
		int minutes = -1;
		try {
			minutes = Integer.parseInt(minutesString);
		}
		catch (Exception e) {
			minutes = -1;
		}
		int seconds = -1;
		try {
			seconds = Integer.parseInt(secondsString);
		}
		catch (Exception e) {
			seconds = -1;
		}
		int fraction = -1;
		try {
			fraction = Integer.parseInt(fractionString);
		}
		catch (Exception e) {
			fraction = -1;
		}
		if (hours == -1) return -1l;
		if (minutes == -1) return -1l;
		if (seconds == -1) return -1l;
		if (fraction == -1) return -1l;
		// For example, "01:00:02,040" gives 3600000 + 2000 + 40 = 3602040.
		return hours * 3600000L + minutes * 60000L + seconds * 1000L + fraction;
	}

	/**
	 * Reads "H:MM:SS:FF", counting each unit of the fourth field as 10 ms, so "0:00:01:12" gives
	 * 1000 + 120 = 1120. sstr must not be null.
	 */
	public static long parseFrameTime(String sstr) {
		int firstColonIndex = sstr.indexOf(':');
		int secondColonIndex = sstr.indexOf(':' , firstColonIndex + 1);
		// Any colon beyond the third stays in the frame text and makes it fail parsing.
		int thirdColonIndex = sstr.indexOf(':' , secondColonIndex + 1);
		if (firstColonIndex == -1) return -1l;
		if (secondColonIndex == -1) return -1l;
		if (thirdColonIndex == -1) return -1l;
		String hoursString = sstr.substring(0 , firstColonIndex);
		String minutesString = sstr.substring(firstColonIndex + 1 , secondColonIndex);
		String secondsString = sstr.substring(secondColonIndex + 1 , thirdColonIndex);
		String frameString = sstr.substring(thirdColonIndex + 1);
		int hours = -1;
		try {
			hours = Integer.parseInt(hoursString);
		}
		catch (Exception e) {
			hours = -1;
		}
		int minutes = -1;
		try {
			minutes = Integer.parseInt(minutesString);
		}
		catch (Exception e) {
			minutes = -1;
		}
		int seconds = -1;
		try {
			seconds = Integer.parseInt(secondsString);
		}
		catch (Exception e) {
			seconds = -1;
		}
		int frameCount = -1;
		try {
			frameCount = Integer.parseInt(frameString);
		}
		catch (Exception e) {
			frameCount = -1;
		}
		if (hours == -1) return -1l;
		if (minutes == -1) return -1l;
		if (seconds == -1) return -1l;
		if (frameCount == -1) return -1l;
		return hours * 3600000L + minutes * 60000L + seconds * 1000L + frameCount * 10L;
	}
}
