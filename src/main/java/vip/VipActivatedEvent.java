package vip;

/**
 * Posted on the app's EventBus once a purchase removed the ads and gifts (AdsResetListener).
 */
public final class VipActivatedEvent {
}
