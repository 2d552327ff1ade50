/*
 * Marks the game as registered by setting status to 1. It then saves that value as a one-byte
 * record named "reg" plus the registration key, and ends the MIDlet.
 */
import javax.microedition.midlet.MIDletStateChangeException;

final class RegisterAndQuit extends Updatable
{
    private RegistrationInfo registration;
    
    RegisterAndQuit(final RegistrationInfo registration) {
        this.registration = registration;
    }
    
    public final void update() {
        GameConfig.status = 1;
        final String recordName = new StringBuffer().append("reg").append(this.registration.key).toString();
        try {
            // The stored byte is the status of 1 set just above.
            RecordStorage.saveRecord(recordName, new byte[] { (byte)GameConfig.status });
        }
        catch (Exception ex) {
            // a failed save still quits
        }
        try {
            GMidlet.instance.destroyApp(true);
        }
        catch (MIDletStateChangeException ex) {
            ex.printStackTrace();
        }
    }
}
