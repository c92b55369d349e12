/*
 * Opens the named store, creating it if it is absent, and returns the bytes of record ID 1, or
 * null when the store has no records. On a store error it closes the store and rethrows that
 * error, but an error from the close itself is thrown in its place.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*
 * Reads the first record of an RMS record store
 */
public final class RecordStorage {
    public static byte[] readRecord(String recordName) throws RecordStoreException {
        RecordStore recordStore = null;
        byte[] b = null;
        try {
            recordStore = RecordStore.openRecordStore(recordName, true);
            if (recordStore.getNumRecords() > 0) {
                // RMS gives the first record added to a store ID 1.
                b = recordStore.getRecord(1);
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException rmsException) {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException ex) {
                throw ex;
            }
            throw rmsException;
        }
        return b;
    }
}
