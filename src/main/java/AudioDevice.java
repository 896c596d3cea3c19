/*
 * Declares an audio device that extends ByteLookup: state lookup by byte, jaclib Buffer
 * allocation, position, mode and per-index enable checks.
 */
import jaclib.memory.Buffer;

interface AudioDevice extends ByteLookup
{

    public abstract KeyBinding getState(byte byte0);
    
    public abstract Buffer allocateBuffer(boolean flag, boolean flag1);

    public abstract void setPosition(int i, int j);

    public abstract boolean isEnabled(int i);

    public abstract void setMode(int i);

}
