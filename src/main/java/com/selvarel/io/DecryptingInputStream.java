/*
 * Wraps an InputStream made of 8-byte blocks and yields their decrypted bytes. fillBlock reads one
 * whole block, calls decryptBlock on it, and peeks at the next byte to tell whether this block is
 * the last. On the last block, the final byte gives a count of padding bytes to trim. read,
 * available and skip all pull bytes through fillBlock, tracking position and blockLength. Mode 3
 * chains blocks by XORing each result with the previous ciphertext block, starting from the given
 * iv.
 */
package com.selvarel.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.StringUtils;

public class DecryptingInputStream extends FilterInputStream {

    private static final short DELTA;

    static {
        // Computed once at class load by truncating the floating-point expression to a short, and
        // used both in key setup and in every round.
        DELTA = (short) ((Math.sqrt(5) - 1) * (1 << 15));
    }

    private byte[] block = new byte[8];
    private byte[] iv = new byte[8];
    private byte[] savedIv = new byte[8];
    /**
     * position starts at 8, the block size, so the first read makes fillBlock load a block.
     * nextByte starts at Integer.MAX_VALUE to mean that no byte has been read ahead yet.
     */
    private int position = 8;
    private int blockLength = 8;
    private int nextByte = Integer.MAX_VALUE;
    private int mode;
    private int key0;
    private int key1;
    private int key2;
    private int key3;
    private int rounds;

    @Override
    public int read() throws IOException {
        fillBlock();
        // When position reaches blockLength, the final trimmed block is used up, so -1 signals end
        // of stream.
        if (position >= blockLength) return -1;
        return block[position++] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int lenght) throws IOException {
        int bi = lenght + off;
        for (int i = off; i < bi; i++) {
            fillBlock();
            if (position >= blockLength) {
                // Returns -1 only if nothing was copied in this call, and otherwise the count
                // copied. For example, off=2 with the data ending after 3 bytes gives i=5 and a
                // result of 3.
                return (i == off) ? -1 : i - off;
            }
            b[i] = block[position++];
        }
        return lenght;
    }

    private void decryptBlock() {
        // CBC mode
        if (mode == 3)
            System.arraycopy(block, 0, savedIv, 0, block.length);
        // The eight bytes form two big-endian ints, and the masks stop the sign extension of
        // negative bytes from corrupting the higher bits.
        int raw0 = ((block[0] << 24) & 0xff000000) + ((block[1] << 16) & 0x00ff0000) + ((block[2] << 8) & 0x0000ff00)
                + (block[3] & 0x000000ff);
        int raw1 = ((block[4] << 24) & 0xff000000) + ((block[5] << 16) & 0x00ff0000) + ((block[6] << 8) & 0x0000ff00)
                + (block[7] & 0x000000ff);
        // Each round undoes raw1 and then raw0 using the four key words, and roundTerm also takes
        // rounds and the index, so a different rounds value changes the output.
        for (int i = 0; i < rounds; i++) {
            raw1 -= StringUtils.roundTerm(rounds, i, DELTA, raw0) ^ ((raw0 << 4) + key2) ^ ((raw0 >>> 5) + key3);
            raw0 -= StringUtils.roundTerm(rounds, i, DELTA, raw1) ^ ((raw1 << 4) + key0) ^ ((raw1 >>> 5) + key1);
        }
        block[0] = (byte) (raw0 >> 24);
        block[1] = (byte) (raw0 >> 16);
        block[2] = (byte) (raw0 >> 8);
        block[3] = (byte) raw0;
        block[4] = (byte) (raw1 >> 24);
        block[5] = (byte) (raw1 >> 16);
        block[6] = (byte) (raw1 >> 8);
        block[7] = (byte) raw1;
        if (mode == 3) {
            int ivlength = Math.min(block.length, iv.length);
            // XORs the decrypted block with the current iv, then the saved ciphertext replaces the
            // iv for the next block.
            for (int i = 0; i < ivlength; i++) {
                block[i] = (byte) (block[i] ^ iv[i]);
            }
            System.arraycopy(savedIv, 0, iv, 0, savedIv.length);
        }
    }

    public DecryptingInputStream(InputStream stream, int[] xkey, int m, byte[] ivv, int r, int mode) {
        super(stream);

        // Clamps the rounds to the range 5 to 16, so r=3 gives 5 and r=20 gives 16.
        rounds = Math.min(Math.max(r, 5), 16);
        this.mode = mode;

        if (mode == 3) {
            // Only mode 3 uses the iv, and exactly 8 bytes are copied, so ivv must hold at least
            // 8.
            System.arraycopy(ivv, 0, iv, 0, 8);
        }

        // xkey[0] and xkey[1] form a 64-bit value with xkey[0] in the high half. The mask keeps a
        // negative xkey[1] from filling the high half with ones.
        long bkey = ((long) xkey[0] & 0xffffffffl) << 32;
        bkey = bkey | ((long) xkey[1] & 0xffffffffl);

        // With m of 0, the four key words come from that value and DELTA. Any other m is mixed
        // into the low half by multiplication and XOR.
        if (m == 0) {
            long t1, t2, t3;
            int null32 = (int) bkey;
            t1 = bkey >> 3;
            t2 = (DELTA * t1) >> 32;
            t3 = DELTA + t1;
            int a4 = (int) (bkey >> 32);
            key0 = null32;
            key1 = (int) t2;
            key2 = a4;
            key3 = (int) (t3);
        } else {
            int mull32 = (int) bkey;
            key0 = mull32;
            key1 = mull32 * m;
            key2 = mull32 ^ m;
            key3 = (int) (bkey >> 32);
        }
    }

    private int fillBlock() throws IOException {
        // The look-ahead byte is read from the source only on the first call. Later calls reuse
        // the byte peeked after the previous block.
        if (nextByte == Integer.MAX_VALUE) nextByte = in.read();
        if (position == 8) {
            block[0] = (byte) nextByte;
            // End of input where a new block must begin is treated as malformed and throws
            // IllegalStateException.
            if (nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int len = 1;
            int n;
            // Loops because in.read may return fewer bytes than asked for, and stops at 8 bytes or
            // when the source returns none.
            do {
                n = in.read(block, len, 8 - len);
                if (n <= 0) {
                    break;
                }
                len += n;
            } while (len < 8);
            if (len < 8) {
                // A partial block throws, so the input length must be a multiple of 8.
                throw new IllegalStateException("unexpected block size");
            }
            decryptBlock();
            nextByte = in.read();
            position = 0;
            // If the input ends after this block, its last decrypted byte is a pad count, so
            // block[7]=3 leaves 5 readable bytes.
            blockLength = nextByte < 0 ? (8 - (block[7] & 0xff)) : 8;
        }
        return blockLength;
    }

    @Override
    public int available() throws IOException {
        fillBlock();
        // Reports only the bytes left in the current decrypted block, not the rest of the stream.
        return blockLength - position;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skips by reading one byte at a time and returns the count actually skipped. That count
        // is less than n at end of stream, and n of 0 or less skips nothing.
        long i = 0;
        while (i < n) {
            int value = read();
            if (value == -1) 
			break;
            i++;
        }
        return i;
    }
}
