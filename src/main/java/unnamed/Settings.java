package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saved personal info: record 1 of the record store "settings" holds province and city
 */
final class Settings {
	int province;
	int city;

	void load() {
		province = 0;
		city = 0;
		try {
			RecordStore store = RecordStore.openRecordStore("settings", false);
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				province = in.readInt();
				city = in.readInt();
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			// Nothing saved
		}
	}
}
