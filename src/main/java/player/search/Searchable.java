/*
 * Contract shared by search rows: display name, description, kind flag and query test.
 */
package player.search;

public interface Searchable {
    String getDescription();

    String getName();

    boolean isMediaItem();

    boolean matches(String query);
}
