/*
 * Checks the first screen shown at start: a form whose Exit command ends the MIDlet and whose
 * Download command asks the platform for a website, then ends it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class StartTest
{
    @Before
    public void start() throws Exception
    {
        Phone.start();
    }

    @Test
    public void expiredCopyShowsTheFormAndExitEndsIt() throws Exception
    {
        assertTrue(Phone.current() instanceof Form);
        assertEquals("ExampleStudio",Phone.current().getTitle());
        // The expiry record holds 2 in its first byte.
        assertEquals(2,ExpireStore.readRecord("nexpire")[0]);
        assertFalse(Phone.ended());
        Phone.command(Phone.current(),"Exit");
        assertTrue(Phone.ended());
    }

    @Test
    public void downloadAsksForTheWebsite() throws Exception
    {
        final StringBuffer said=new StringBuffer();
        // The headless emulator reports the platform request as a message; this listener collects
        // the message text.
        Message.addListener(new MessageListener()
        {
            public void showMessage(int level, String title, String text, Throwable thrown)
            {
                said.append(text);
            }
        });
        Phone.command(Phone.current(),"Download");
        // Waits up to 200 times 10 ms, because the message may arrive after the command returns.
        for(int i=0;i<200 && said.length()==0;++i)
            Thread.sleep(10);
        assertTrue(said.toString(),said.toString().contains("http://examplestudio.example"));
        assertTrue(Phone.ended());
    }
}
