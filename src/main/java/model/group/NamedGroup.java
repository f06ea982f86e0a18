/*
 * A named group of items that holds a mutable list of child groups. Equality and hash code depend
 * only on the name, so two groups with the same name but different items count as equal in sets
 * and maps.
 */
package model.group;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class NamedGroup {
	public final String name;

	public final List items;
	public List children;

	public NamedGroup(String name, List items) {
		this.name = name;
		this.items = items;
		children = new ArrayList<>();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		NamedGroup namedGroup = (NamedGroup) obj;
		// name must not be null, or this comparison throws.
		return name.equals(namedGroup.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name);
	}
}
