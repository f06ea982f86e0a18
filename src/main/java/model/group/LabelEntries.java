/*
 * Plain holder pairing a label string with an untyped list of entries.
 */
package model.group;

import java.util.ArrayList;

public final class LabelEntries {

    public String         label;

    public ArrayList entries;
}
