/*
 * Stand-in for the operator's SMS billing that a phone would pay a registration through.
 * J2ME SMS billing can't be had here: this sends no SMS and charges nothing. It answers
 * unpaid; only a test's own call sets it paid.
 */
final class SmsBilling
{
    static boolean paid=false;

    // Asks to charge for the key; runs onPaid once the charge has gone through
    static boolean charge(final String key, final Updatable onPaid)
    {
        if(!SmsBilling.paid)
            return false;
        onPaid.update();
        return true;
    }
}
