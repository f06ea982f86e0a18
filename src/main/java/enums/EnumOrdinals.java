package enums;

/**
 * Ordinals of the int-coded enum values (1, 2, 3 ...) used as modes: the ordinal of a value is
 * the value minus 1 (the divider modes of BaseDividerDecoration: 1 drawable, 2 colour, 3 paint).
 */
public final class EnumOrdinals {

    public static int ordinal(int value) {
        return value - 1;
    }
}
