public final class NanoClock extends ClockBase
{
    public NanoClock()
    {
        System.nanoTime();
    }

    final long currentTime(boolean flag)
    {
        return flag ? 56L : System.nanoTime();
    }
}
