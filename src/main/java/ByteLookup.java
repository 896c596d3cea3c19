/**
 * Maps a byte argument to an int result; implementers define the mapping.
 */
interface ByteLookup
{

    public abstract int lookup(byte dummy);

}
