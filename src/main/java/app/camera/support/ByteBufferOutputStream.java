/*
 * Writes bytes into a fixed ByteBuffer through the OutputStream interface, and each put advances
 * the buffer's position. Neither write method grows the buffer. When space runs out they throw
 * EOFException, and the bulk write writes nothing unless the whole range fits.
 */
package app.camera.support;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class ByteBufferOutputStream extends OutputStream {

    public final ByteBuffer buffer;

    public ByteBufferOutputStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override // java.io.OutputStream
    public final void write(int i) throws IOException {
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer.hasRemaining()) {
            byteBuffer.put((byte) i);
            return;
        }
        // Reached only when position equals limit; the byte is dropped and the buffer is
        // unchanged.
        throw new EOFException("Output ByteBuffer has no bytes remaining.");
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        // Calling getClass forces a NullPointerException for a null array before any bounds
        // arithmetic runs.
        bytes.getClass();
        if (offset < 0 || offset > bytes.length || length < 0) {
            throw new IndexOutOfBoundsException();
        }
        int end = offset + length;
        // end < 0 catches int overflow: offset 10 with length Integer.MAX_VALUE wraps to a
        // negative sum.
        if (end > bytes.length || end < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return;
        }
        ByteBuffer byteBuffer = this.buffer;
        // The space is checked up front, so a short buffer never receives a partial copy.
        if (byteBuffer.remaining() >= length) {
            byteBuffer.put(bytes, offset, length);
        } else {
            throw new EOFException("Output ByteBuffer has insufficient bytes remaining.");
        }
    }
}
