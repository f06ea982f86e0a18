package errors;

/**
 * Thrown by a FrameState when the input is not in the expected format.
 */
public class FormatException extends Exception {
}
