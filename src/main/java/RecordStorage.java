/*
 * Keeps one value per named record store in record 1. Strings are stored as UTF-8. Readers get
 * null when a store is missing or unreadable, saveRecord passes RMS failures to its caller, and
 * saveString only prints them.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage
{
    // Each named store keeps its value in a single record with id 1
    public static byte[] readRecord(String recordName)
    {
        try
        {
            RecordStore store;
            // Opening without create makes a missing store fail, which returns null.
            byte[] data = (store=RecordStore.openRecordStore(recordName,false)).getRecord(1);
            store.closeRecordStore();
            return data;
        }
        catch(Exception _ex)
        {
            return null;
        }
    }

    public static void saveString(String recordName, String data)
    {
        try
        {
            saveRecord(recordName,data.getBytes("UTF-8"));
        }
        catch(Exception _ex)
        {
            _ex.printStackTrace();
        }
    }

    public static void saveRecord(String recordName, byte[] data) throws RecordStoreException
    {
        RecordStore store;
        // Creates the store if needed, then replaces record 1 or adds the first record, which in a
        // new store gets id 1.
        if((store=RecordStore.openRecordStore(recordName,true)).getNumRecords()>0)
            store.setRecord(1,data,0,data.length);
        else
            store.addRecord(data,0,data.length);
        store.closeRecordStore();
    }

    public static String loadString(String recordName)
    {
        byte[] data;
        if((data=readRecord(recordName))==null)
            return null;
        try
        {
            return new String(data,"UTF-8");
        }
        catch(Exception _ex)
        {
            // Falls back to the platform default encoding if UTF-8 decoding throws.
            return new String(data);
        }
    }
}
