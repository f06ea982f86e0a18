/*
 * Pairs a string resource id with a drawable resource id for one menu row; of builds one.
 */
package app.dialog2;

public class DialogItem {
    public int textRes;
    public int iconRes;

    public static DialogItem of(int textRes, int imageRes) {
        DialogItem dialogItem = new DialogItem();
        dialogItem.textRes = textRes;
        dialogItem.iconRes = imageRes;
        return dialogItem;
    }
}
