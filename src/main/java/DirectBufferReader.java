import java.nio.ByteBuffer;

final class DirectBufferReader extends BufferBase
{
    private ByteBuffer buffer;

    final byte[] readBytes(int i, int j, int k)
    {
        byte bytes[] = new byte[i];
        buffer.position(j);
        buffer.get(bytes, 0, i);
        if(k >= -24)
            readBytes(-27, 30, -82);
        return bytes;
    }

    final void writeBytes(byte bytes[], int i)
    {
        buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.position(0);
        buffer.put(bytes);
        if(i != 50)
            buffer = (ByteBuffer)null;
    }

    final byte[] readAll(int i)
    {
        byte bytes[] = new byte[buffer.capacity()];
        if(i != -13384)
            buffer = (ByteBuffer)null;
        buffer.position(0);
        buffer.get(bytes);
        return bytes;
    }
}
