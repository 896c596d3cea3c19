/**
 * A mutable box of four int edges, with a copy constructor that duplicates another box's fields.
 */
final class Rectangle
{

    public Rectangle()
    {
    }

    Rectangle(Rectangle other)
    {
        this.bottom = other.bottom;
        this.right = other.right;
        this.top = other.top;
        this.left = other.left;
    }

    int bottom;
    int right;
    int top;
    int left;

}
