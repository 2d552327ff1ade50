/**
 * Shared sound flag, which starts switched on.
 */
final class Settings
{
    static boolean soundOn=true;
}
