/*
 * Connects to a printer over a USB accessory and exposes it as a StarIO port. open finds the
 * accessory by name, checks permission, opens its file descriptor, wraps it in input and output
 * streams and starts a reader thread. The constructor calls open, and every write calls it again,
 * so a closed port reconnects on its next write. Reads drain readBuffer under lock, status queries
 * go through PrinterStatusSource, and the two checked-block waits poll status every 10 ms until a
 * target state or a timeout. b closes what open created and nulls those fields.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.starmicronics.stario.StarIOPortException;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class UsbPrinterPort extends com.starmicronics.stario.a {
    public final String accessoryName;
    public final int timeout;
    /**
     * Timeout used by h; o replaces it, while f keeps using the constructor's timeout.
     */
    public int currentTimeout;
    /**
     * Starts equal to timeout; f falls back to its own wait limit when this is negative.
     */
    public final int paperRemovedTimeout;
    public ParcelFileDescriptor descriptor;
    public FileInputStream inputStream;
    public FileOutputStream outputStream;
    public final Context context;

    public PrinterStatusSource statusSource;

    public CallbackAdapter commandSender;

    /**
     * open does nothing while this is true, and b does nothing while it is false.
     */
    public boolean connected;
    /**
     * Monitor held by l while it drains readBuffer.
     */
    public final Object lock = new Object();

    /**
     * Boxed bytes in arrival order; l takes them from the front.
     */
    public final ArrayList readBuffer = new ArrayList();
    public ReaderThread readerThread;

    public UsbPrinterPort(Context context, int timeout, String accessoryName) throws StarIOPortException {
        this.accessoryName = accessoryName;
        this.timeout = timeout;
        this.currentTimeout = timeout;
        this.paperRemovedTimeout = timeout;
        this.context = context;
        this.open();
    }

    @Override
    public final void b() {
        if (this.connected) {
            // Clearing the flag makes the next p or open call reconnect from scratch.
            this.connected = false;

            if (Build.VERSION.SDK_INT <= 28) {
                try {
                    this.outputStream.write(new byte[]{}, 0, 3);
                } catch (Exception ignored) {
                }
            }

            // Each close failure is ignored, so the remaining resources are still released and
            // every field is nulled.
            try {
                this.inputStream.close();
            } catch (IOException ignored) {
            }

            this.inputStream = null;

            try {
                this.outputStream.close();
            } catch (IOException ignored) {
            }

            this.outputStream = null;

            try {
                this.descriptor.close();
            } catch (IOException ignored) {
            }

            this.descriptor = null;
            this.statusSource = null;
            this.commandSender = null;

            try {
                // Waits for the reader thread to finish before readBuffer is cleared; an interrupt
                // ends the wait early and is ignored.
                this.readerThread.join();
            } catch (InterruptedException ignored) {
            }

            this.readBuffer.clear();
        }
    }

    @Override
    public final PrinterStatus f() throws StarIOPortException {
        // Wait limit of at least 10000 ms: a timeout of 3000 gives 10000, one of 15000 gives
        // 15000.
        int maxTimeout = Math.max(this.timeout, 10000);
        CallbackAdapter sender = this.commandSender;
        int removalTimeout = this.paperRemovedTimeout;
        // Example: a constructor timeout of -1 also makes paperRemovedTimeout -1, so paper removal
        // gets 10000 ms as well.
        if (removalTimeout < 0) {
            removalTimeout = maxTimeout;
        }

        // commandSender wraps the PrinterStatusSource that open stored in statusSource, so this
        // reads from the current connection.
        PrinterStatusSource source = (PrinterStatusSource) sender.target;
        PrinterStatus status = source.readStatus();

        if (status.offline) {
            throw new StarIOPortException("Printer is offline");
        } else if (!status.checkedBlockSupported) {
            throw new StarIOPortException("Checked block is not available for this printer");
        } else {
            com.starmicronics.stario.a port = (com.starmicronics.stario.a) source.port;
            port.p(14, new byte[]{});
            long startTime = System.currentTimeMillis();

            // Succeeds only when checkedBlockState is 0 and no paper is present, aborts at once if
            // the printer goes offline, and on each poll applies the removal timeout if paper is
            // present and the general limit if not.
            while(true) {
                status = source.readStatus();
                if (status.offline) {
                    throw new StarIOPortException("Printer is offline");
                }

                if (status.checkedBlockState == 0 && !status.paperPresent) {
                    port.p(6, new byte[]{});

                    return status;
                }

                boolean paperPresent = status.paperPresent;
                long elapsed = System.currentTimeMillis() - startTime;
                if (paperPresent) {
                    if (elapsed > (long) removalTimeout) {
                        // Error code -3 sets an unremoved-paper timeout apart from the plain
                        // no-response timeout.
                        throw new StarIOPortException("Paper was not removed.", -3);
                    }
                } else if (elapsed > (long) maxTimeout) {
                    throw new StarIOPortException("There was no response of the printer within the timeout period.");
                }

                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final PrinterStatus h() throws StarIOPortException {
        // Unlike f, this uses currentTimeout as set by o, with the same 10000 ms floor.
        int maxTimeout = Math.max(this.currentTimeout, 10000);
        PrinterStatusSource source = (PrinterStatusSource) this.commandSender.target;
        com.starmicronics.stario.a port = (com.starmicronics.stario.a) source.port;

        port.p(7, new byte[]{});
        long startTime = System.currentTimeMillis();

        while (true) {
            PrinterStatus status = source.readStatus();
            // An offline printer is returned as a status rather than thrown, so callers must check
            // offline themselves.
            if (status.offline || status.checkedBlockState == 1) {
                return status;
            }

            if (System.currentTimeMillis() - startTime > (long) maxTimeout) {
                throw new StarIOPortException("There was no response of the printer within the timeout period.");
            }

            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final int l(int offset, int end, byte[] buffer) {
        int count = 0;
        synchronized (this.lock) {
            while(offset < end && !this.readBuffer.isEmpty()) {
                buffer[offset] = (Byte) this.readBuffer.get(0);
                this.readBuffer.remove(0);
                ++count;
                ++offset;
            }

            return count;
        }
    }

    @Override
    public final PrinterStatus n() throws StarIOPortException {
        return this.statusSource.readStatus();
    }

    @Override
    public final void o(int timeout) {
        this.currentTimeout = timeout;
    }

    @Override
    public final void p(int length, byte[] data) throws StarIOPortException {
        // Reconnects when disconnected, so a write after b reopens the accessory; open's
        // exceptions reach the caller unchanged.
        this.open();

        try {
            this.outputStream.write(data, 0, length);
        } catch (IOException e) {
            // The IOException's detail is dropped in favor of a fixed message.
            throw new StarIOPortException("Write failed.");
        }
    }

    public final void open() throws StarIOPortException {
        // Every check throws before any field is assigned, so a failed open leaves the port
        // disconnected and a later call starts over.
        if (!this.connected) {
            Context context = this.context;
            UsbAccessory accessory = new UsbAccessoryFinder(context).find(this.accessoryName);
            if (accessory == null) {
                throw new StarIOPortException("Device not found.");
            }

            if (!new HiddenViewSet(context).checkPermission(accessory)) {
                throw new StarIOPortException("Permission denied");
            }

            UsbManager usbManager = (UsbManager) context.getSystemService("usb");
            if (usbManager == null) {
                throw new StarIOPortException("Get system service failed.");
            }

            ParcelFileDescriptor openedDescriptor = usbManager.openAccessory(accessory);
            if (openedDescriptor == null) {
                throw new StarIOPortException("Open failed.");
            }

            FileDescriptor fileDescriptor = openedDescriptor.getFileDescriptor();
            FileInputStream input = new FileInputStream(fileDescriptor);
            FileOutputStream output = new FileOutputStream(fileDescriptor);
            PrinterStatusSource source = new PrinterStatusSource(this);
            this.descriptor = openedDescriptor;
            this.inputStream = input;
            this.outputStream = output;
            this.statusSource = source;
            this.commandSender = new CallbackAdapter(source, 6);
            this.readerThread = new ReaderThread(this, 1);
            this.readerThread.start();
            // Set last, after the reader thread starts, so the port counts as connected only once
            // every resource exists.
            this.connected = true;
        }
    }
}
