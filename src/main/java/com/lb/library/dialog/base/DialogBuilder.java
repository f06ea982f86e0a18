package com.lb.library.dialog.base;

/**
 * Look and text of a simple two-button dialog: title, message and the button text colours
 * (0 keeps the theme's colour).
 */
public class DialogBuilder {

    public String title;
    public String message;
    public int positiveColor;
    public int negativeColor;
}
