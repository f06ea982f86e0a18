package app.flow

/**
 * A slot that one collector of a shared flow holds while it collects.
 */
abstract class FlowSlot
