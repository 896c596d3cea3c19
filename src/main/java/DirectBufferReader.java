/*
 * Holds bytes in a direct ByteBuffer: writeBytes stores a copy, and readBytes and readAll copy
 * ranges back into new arrays.
 */
import java.nio.ByteBuffer;

final class DirectBufferReader extends BufferBase
{
    private ByteBuffer buffer;

    final byte[] readBytes(int length, int offset, int dummy)
    {
        byte bytes[] = new byte[length];
        buffer.position(offset);
        buffer.get(bytes, 0, length);
        if(dummy >= -24)
            readBytes(-27, 30, -82);
        return bytes;
    }

    final void writeBytes(byte bytes[], int dummy)
    {
        // A fresh buffer whose capacity equals the input length is made on each call, so readAll
        // copies exactly the last written bytes.
        buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.position(0);
        buffer.put(bytes);
        if(dummy != 50)
            buffer = null;
    }

    final byte[] readAll(int dummy)
    {
        byte bytes[] = new byte[buffer.capacity()];
        if(dummy != -13384)
            buffer = null;
        buffer.position(0);
        buffer.get(bytes);
        return bytes;
    }
}
