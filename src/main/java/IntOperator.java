/**
 * Declares two int operations on an id: one with an extra argument and one combining it with a
 * value.
 */
interface IntOperator
{

    public abstract int transform(int id, int dummy);

    public abstract int combine(int id, int value);
}
