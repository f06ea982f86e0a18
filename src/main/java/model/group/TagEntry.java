/*
 * Holds a fixed index and a tag string that can be set later.
 */
package model.group;

public final class TagEntry {
	public final int index;
	public String	 tag;

	public TagEntry(int index) {
		this.index = index;
	}
}
