/*
 * Wraps an RMS record store that keeps all its data in record 1. A reader gets record 1's bytes,
 * or none on an empty store, as a DataInputStream. A writer buffers everything in memory, and only
 * close() stores it, replacing record 1 or adding the first record. Either way, close() must be
 * called to release the store.
 */
package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

// A record store holding one record, read or written through a data stream.
public final class StorageRecord {
    private final RecordStore store;
    private DataInputStream input;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;

    private StorageRecord(RecordStore store) {
        this.store = store;
    }

    public static StorageRecord openForRead(String name) {
        try {
            // false means a missing store throws, so reading returns null rather than an empty
            // record.
            StorageRecord record = new StorageRecord(RecordStore.openRecordStore(name, false));
            // An empty store gives an empty stream, and the first read then hits the end of the
            // stream.
            byte[] data = record.store.getNumRecords() > 0 ? record.store.getRecord(1) : new byte[0];
            record.input = new DataInputStream(new ByteArrayInputStream(data));
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    public static StorageRecord openForWrite(String name) {
        try {
            StorageRecord record = new StorageRecord(RecordStore.openRecordStore(name, true));
            record.bytes = new ByteArrayOutputStream();
            record.output = new DataOutputStream(record.bytes);
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    public DataInputStream getInputStream() {
        return input;
    }

    public DataOutputStream getOutputStream() {
        return output;
    }

    // Writes what was put in the output stream, and closes the store.
    public void close() throws Exception {
        try {
            if (output != null) {
                byte[] data = bytes.toByteArray();
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            }
        } finally {
            // Runs even when storing fails, and the failure still propagates to the caller.
            store.closeRecordStore();
        }
    }
}
