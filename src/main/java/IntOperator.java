interface IntOperator
{

    public abstract int transform(int i, int j);

    public abstract int combine(int i, int j);
}
