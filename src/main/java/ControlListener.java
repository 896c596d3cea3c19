/**
 * Control callback: an enabled check by int, two flags and a level.
 */
interface ControlListener
{

    public abstract boolean isEnabled(int i);

    public abstract void setFlags(boolean flag, boolean flag1);

    public abstract void setLevel(int i);
}
