/*
 * Reads record 1 of a named record store as raw bytes, and writes a one-byte value into record 1
 * of the store "nexpire", creating it when absent.
 */
import javax.microedition.rms.RecordStore;

public final class ExpireStore
{
    public static byte[] readRecord(String recordName)
    {
        try
        {
            RecordStore store;
            // Opening without create fails on a missing store, and that failure, like any other,
            // returns null.
            byte[] data = (store=RecordStore.openRecordStore(recordName,false)).getRecord(1);
            store.closeRecordStore();
            return data;
        }
        catch(Exception _ex)
        {
            return null;
        }
    }

    public static void saveExpire(int expirationData)
    {
        final byte[] data=new byte[1];
        // Only the low 8 bits of expirationData are kept.
        data[0]=((byte)expirationData);
        final String recordName="nexpire";
        RecordStore store;
        try
        {
            // Overwrites record 1 when the store has records and otherwise adds it; any failure is
            // silently ignored.
            if((store=RecordStore.openRecordStore(recordName,true)).getNumRecords()>0)
                store.setRecord(1,data,0,data.length);
            else
                store.addRecord(data,0,data.length);
            store.closeRecordStore();
            return;
        }
        catch(Exception _ex) { }
        
    }
}
