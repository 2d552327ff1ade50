/**
 * Mutable pair of integer grid coordinates, x then y.
 */
final class GridPoint
{
    int x;
    int y;

    GridPoint(final int x, final int y)
    {
        this.x=x;
        this.y=y;
    }
}
