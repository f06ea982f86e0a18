package vip;

/**
 * Posted after every purchase update, so screens that show ads or VIP marks redraw.
 */
public final class VipChangedEvent {
}
