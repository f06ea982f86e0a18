package errors;

/**
 * Thrown by a FrameState when the input could not be read.
 */
public class ReadException extends Exception {
}
