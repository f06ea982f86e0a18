/*
 * Callback contract for code that wants to hear about USB devices being attached and detached.
 */
package usb;

public interface UsbListener {

    void onDeviceAttached();

    void onDeviceDetached();
}
