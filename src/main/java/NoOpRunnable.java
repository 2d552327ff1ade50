/**
 * A Runnable whose run method does nothing.
 */
final class NoOpRunnable implements Runnable
{
    public final void run() {
    }
}
