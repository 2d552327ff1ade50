/**
 * Holds one mutable key string given at construction.
 */
final class RegistrationInfo
{
    String key;

    RegistrationInfo(final String key)
    {
        this.key=key;
    }
}
