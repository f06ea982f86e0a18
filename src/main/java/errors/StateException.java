package errors;

/**
 * Thrown by a FrameState when the parser is in a state that cannot take the input.
 */
public class StateException extends Exception {
}
