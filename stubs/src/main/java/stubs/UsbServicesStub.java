package stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BiFunction;

import javax.usb.UsbConfiguration;
import javax.usb.UsbConst;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbPipe;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesListener;

/**
 * Stand-in for a TSC label printer on USB, as javax.usb services (named by this jar's
 * javax.usb.properties, which must come before printer.jar on the class path). The root hub holds
 * one device of vendor 0x1203 whose one interface has an IN and an OUT endpoint. What the OUT pipe
 * is sent, and the claim and release of the interface, are recorded in the file that
 * PRINTER_STUB_OUT names (standard output when unset).
 */
public class UsbServicesStub implements UsbServices {

    static final short TSC_VENDOR = 0x1203;

    private boolean claimed;

    @Override
    public UsbHub getRootUsbHub() {
        UsbEndpoint in = endpoint(UsbConst.ENDPOINT_DIRECTION_IN), out = endpoint(UsbConst.ENDPOINT_DIRECTION_OUT);
        UsbInterface ui = proxy(UsbInterface.class, (m, a) -> switch (m) {
            // Claim and release only set a flag and record the call, with no checks; javax.usb
            // throws UsbClaimException on claiming a claimed interface or releasing an unclaimed
            // one.
            case "claim", "release" -> {
                claimed = m.equals("claim");
                record((m + "\n").getBytes());
                yield null;
            }
            case "isClaimed" -> claimed;
            case "getUsbEndpoints" -> List.of(in, out);
            default -> null;
        });
        UsbConfiguration conf = proxy(UsbConfiguration.class, (m, a) -> m.equals("getUsbInterfaces") ? List.of(ui) : null);
        UsbDeviceDescriptor desc = proxy(UsbDeviceDescriptor.class, (m, a) -> m.equals("idVendor") ? TSC_VENDOR : null);
        UsbDevice tsc = proxy(UsbDevice.class, (m, a) -> switch (m) {
            case "getUsbDeviceDescriptor" -> desc;
            case "isUsbHub" -> false;
            case "getActiveUsbConfiguration" -> conf;
            default -> null;
        });
        return proxy(UsbHub.class, (m, a) -> switch (m) {
            case "getAttachedUsbDevices" -> List.of(tsc);
            case "isUsbHub", "isRootUsbHub" -> true;
            default -> null;
        });
    }

    private static UsbEndpoint endpoint(byte direction) {
        boolean[] open = new boolean[1];
        UsbPipe pipe = proxy(UsbPipe.class, (m, a) -> switch (m) {
            case "isOpen" -> open[0];
            case "open" -> open[0] = true;
            case "close" -> open[0] = false;
            // Every submit returns the full buffer length and leaves the buffer unchanged, IN
            // pipes included; a real IN transfer fills the buffer from the device.
            case "syncSubmit" -> {
                byte[] data = (byte[]) a[0];
                if (direction == UsbConst.ENDPOINT_DIRECTION_OUT) {
                    record(data);
                }
                yield data.length;
            }
            default -> null;
        });
        return proxy(UsbEndpoint.class, (m, a) -> switch (m) {
            case "getDirection" -> direction;
            case "getUsbPipe" -> pipe;
            default -> null;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, method, args) -> answer.apply(method.getName(), args));
    }

    private static synchronized void record(byte[] data) {
        String path = System.getenv("PRINTER_STUB_OUT");
        try (OutputStream os = path == null ? null : new FileOutputStream(path, true)) {
            (os == null ? System.out : os).write(data);
            System.out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The listener is dropped, so no attach or detach event ever reaches it, unlike javax.usb
     * services, which notify added listeners.
     */
    @Override
    public void addUsbServicesListener(UsbServicesListener listener) {
    }

    @Override
    public void removeUsbServicesListener(UsbServicesListener listener) {
    }

    @Override
    public String getApiVersion() {
        return "1.0.2";
    }

    @Override
    public String getImpVersion() {
        return "1.0";
    }

    @Override
    public String getImpDescription() {
        return "TSC printer stand-in";
    }
}
