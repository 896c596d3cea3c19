/**
 * Encoder output target where each method writes one value of its own kind.
 */
interface ByteSink
{

    public abstract void putIndex(int value);

    public abstract void putShort(int value);

    public abstract void putInt(int value);

    public abstract void putBool(boolean value);

    public abstract void putByte(byte value);

    public abstract void putFlag(byte value);
}
