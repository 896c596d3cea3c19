/**
 * A mutable triple of int coordinates, with a copy constructor that duplicates another instance's
 * x, y and z.
 */
final class Vector3
{

    public Vector3()
    {
    }

    Vector3(Vector3 other)
    {
        this.z = other.z;
        this.y = other.y;
        this.x = other.x;
    }

    int z;
    int y;
    int x;

}
