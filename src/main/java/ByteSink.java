interface ByteSink
{

    public abstract void putIndex(int i);

    public abstract void putShort(int i);

    public abstract void putInt(int i);

    public abstract void putBool(boolean flag);

    public abstract void putByte(byte b);

    public abstract void putFlag(byte b);
}
