/*
 * Runs the registration row once with billing refused and once with billing paid.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RegisterTest
{
    @Before
    public void start() throws Exception
    {
        Phone.start();
    }

    /**
     * paid is static and outlives each test, so it is set back after every test.
     */
    @After
    public void unpaid()
    {
        SmsBilling.paid=false;
    }

    @Test
    public void unpaidRecordsNothingAndTheMenuStays()
    {
        Phone.openRow(5);
        assertNull(RecordStorage.readRecord("regonet"));
        assertFalse(Phone.ended());
        assertSame(GameConfig.homeScreen,GameConfig.screen);
    }

    @Test
    public void paidRecordsTheKeyAndQuits()
    {
        SmsBilling.paid=true;
        Phone.openRow(5);
        // A paid charge writes 1 into the regonet record and ends the MIDlet.
        assertEquals(1,RecordStorage.readRecord("regonet")[0]);
        assertEquals(1,GameConfig.status);
        assertTrue(Phone.ended());
    }
}
