package configmodel;

/**
 * Version record of the stored config. notificationSize is the number of hours to wait after a
 * check before LoadTask checks online again.
 */
public class ConfigParam {
    public int notificationSize;
}
