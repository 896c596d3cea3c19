/**
 * Clock that returns System.nanoTime, or the constant 56 when passed true.
 */
public final class NanoClock extends ClockBase
{
    public NanoClock()
    {
        System.nanoTime();
    }

    final long currentTime(boolean dummy)
    {
        return dummy ? 56L : System.nanoTime();
    }
}
