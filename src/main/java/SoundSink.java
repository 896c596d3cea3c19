/**
 * Declares writing into a Sink with an int argument and advancing by an int amount.
 */
interface SoundSink
{
    public abstract void write(int i, Sink sink);
    public abstract void advance(int i);
}
