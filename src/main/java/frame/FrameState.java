package frame;

import errors.FormatException;
import errors.ReadException;
import errors.StateException;

/**
 * A parsing state that consumes the next frame from its reader (see MiscUtils.consumeFrame, which
 * puts the reader back where it was afterwards).
 */
public interface FrameState {
    void consume() throws FormatException, StateException, ReadException;
}
