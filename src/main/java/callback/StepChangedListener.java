package callback;

/**
 * Listener type that StepSeekBar accepts for step changes; the seek bar keeps no reference to it.
 */
public interface StepChangedListener {
}
