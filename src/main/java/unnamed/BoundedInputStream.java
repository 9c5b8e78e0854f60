/*
 * Wraps an input stream so that reads stop at the length of an optional content range, and counts
 * bytes read both overall and within that range. The single-byte read and skip both go through the
 * bulk read, so the range limit and both counters apply to them too. Callers set the public range
 * field; rangeBytesRead is measured against range.spec.length. Mark does nothing, markSupported
 * reports false, and reset always throws.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BoundedInputStream extends FilterInputStream {
    public ContentRange range;
    public long rangeBytesRead = 0L;
    public long totalBytesRead = 0L;

    public BoundedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final synchronized void mark(int readlimit) {
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final int read() throws IOException {
        byte[] buf = new byte[1];
        int result = this.read(buf, 0, 1);
        // Masks to 0..255 so that a data byte of 0xFF comes back as 255 and not as the -1
        // end-of-stream marker.
        result = result == -1 ? result : buf[0] & 255;
        return result;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int n = length;
        if (this.range != null) {
            // Bytes still allowed in the range. For example, length 100 with 90 already read
            // leaves 10, so a request for 64 is cut to 10 and the next read returns -1.
            long available = this.range.spec.length - this.rangeBytesRead;
            if (available == 0L) {
                return -1;
            }

            if (available < (long)length) {
                n = (int)available;
            }
        }

        int read = super.read(buffer, offset, n);
        if (read != -1) {
            if (this.range != null) {
                this.rangeBytesRead += (long)read;
            }

            this.totalBytesRead += (long)read;
        }

        return read;
    }

    @Override
    public final synchronized void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }

    @Override
    public final long skip(long n) throws IOException {
        if (n <= 0L) {
            return 0L;
        } else {
            byte[] buf = new byte[2048];
            long count;
            int read;
            long n1;
            // Skips by reading into a scratch buffer at most 2048 bytes per pass, so skipped bytes
            // count against the range and the totals. It stops early at end of stream.
            for (count = n; count > 0L; count -= (long)read) {
                n1 = (long)buf.length;
                if (count < n1) {
                    n1 = count;
                }

                read = this.read(buf, 0, (int)n1);
                if (read < 0) {
                    break;
                }
            }

            // Returns the bytes actually skipped. For example, asking for 5000 when the stream
            // ends after 3800 leaves count at 1200 and returns 3800.
            return n - count;
        }
    }
}
