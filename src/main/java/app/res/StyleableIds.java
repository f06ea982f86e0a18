/*
 * Two fixed id arrays: viewAttrs with two entries, themeAttrs with seven.
 */
package app.res;

/**
 * 样式属性 id 数组
 */
public abstract class StyleableIds {
    public static final int[] viewAttrs = {2130969080, 2130969465};

    public static final int[] themeAttrs = {16842931, 2130969089, 2130969090, 2130969091, 2130969135, 2130969147, 2130969148};
}
