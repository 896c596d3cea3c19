/**
 * Declares toggles, indexed value lookups, a flag setter and a range check over a long and an int.
 */
interface ControlSurface
{

    public abstract void setEnabled(boolean flag);

    public abstract int getValue(int i);

    public abstract void setActive(boolean flag);

    public abstract boolean checkRange(long l, int i);

    public abstract void setFlag(byte byte0, boolean flag);

    public abstract int findIndex(int i);

}
