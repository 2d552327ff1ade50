/**
 * Abstract base declaring one update method for subclasses to implement.
 */
public abstract class Updatable
{
    public abstract void update();
}
