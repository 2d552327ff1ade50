import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class Sound
{
    static Player player;

    // Loops a MIDI resource; without an audio device the game goes on silent
    static void play(final String resource)
    {
        try
        {
            if(player!=null)
                player.close();
            player=Manager.createPlayer(Sound.class.getResourceAsStream(resource),"audio/midi");
            player.setLoopCount(-1);
            player.start();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
