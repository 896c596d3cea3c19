interface ByteLookup
{

    public abstract int lookup(byte byte0);

}
