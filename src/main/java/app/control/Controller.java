package app.control;

/**
 * Base of the controllers that a screen keeps to drive its parts (DownloadController for the
 * download screen). It holds nothing itself.
 */
public abstract class Controller {
}
