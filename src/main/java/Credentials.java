import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Values live in "store". Each record in "indexDB" holds a value's record id in decimal followed
 * directly by its key.
 */
public final class Credentials {
	public static RecordStore recordStore = null;

	public static String storeName = "store";

	public static RecordStore indexStore = null;

	public static String indexStoreName = "indexDB";

	public static String EMPTY = "EMPTY";

	/**
	 * On a missing key or any exception, this returns the bytes of EMPTY, so a stored "EMPTY"
	 * cannot be told apart from an absent key.
	 */
	private synchronized static byte[] readRecord(final String key) {
		byte[] bytes = EMPTY.getBytes();
		int index = -1;
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			index = findIndex(key);
			if (index != -1) {
				bytes = recordStore.getRecord(index);
			}
			recordStore.closeRecordStore();
		} catch (final Exception exception) {
		}

		return bytes;
	}

	public static String get(final String key) {
		final byte[] bytes = readRecord(key);
		// Decodes with the platform default encoding, the same one getBytes uses in put.
		return new String(bytes);
	}

	private synchronized static boolean writeRecord(final String key, final byte[] bytes) {
		int index = -1;
		byte[] indexRecord;
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			index = findIndex(key);
			// Record ids start at 1, so any id that was found is greater than 0. Otherwise the key
			// is new.
			if (index > 0) {
				recordStore.setRecord(index, bytes, 0, bytes.length);
			} else {
				index = recordStore.addRecord(bytes, 0, bytes.length);
				// For example, record id 3 with key "Reg" gives the index record "3Reg".
				indexRecord = concat(Integer.toString(index).getBytes(), key.getBytes());
				indexStore = RecordStore.openRecordStore(indexStoreName, true);
				indexStore.addRecord(indexRecord, 0, indexRecord.length);
				indexStore.closeRecordStore();
			}
			recordStore.closeRecordStore();
			return true;
		} catch (final Exception exception) {
			return false;
		}
	}

	public synchronized static boolean put(final String key, final String value) {
		return writeRecord(key, value.getBytes());
	}

	/**
	 * A key matches an index record whose text after the leading id digits is the whole key, so
	 * "Reg" does not match "3RegTime". The last matching record wins. Returns -1 when nothing
	 * matches.
	 */
	private synchronized static int findIndex(final String key) {
		int result = -1;
		try {
			indexStore = RecordStore.openRecordStore(indexStoreName, true);
			final RecordEnumeration recordEnumeration = indexStore.enumerateRecords(null, null, false);
			String indexRecord;
			while (recordEnumeration.hasNextElement()) {
				indexRecord = new String(recordEnumeration.nextRecord());
				int index = 0;
				while (index < indexRecord.length() && Character.isDigit(indexRecord.charAt(index))) {
					index++;
				}
				if (indexRecord.substring(index).equals(key)) {
					final String line = indexRecord.substring(0, index);
					result = Integer.parseInt(line);
				}
			}
			recordEnumeration.destroy();
			indexStore.closeRecordStore();
		} catch (final Exception exception) {
		}
		return result;
	}

	private static byte[] concat(final byte[] firstByte, final byte[] secondByte) {
		final byte[] joinBytes = new byte[firstByte.length + secondByte.length];
		System.arraycopy(firstByte, 0, joinBytes, 0, firstByte.length);
		System.arraycopy(secondByte, 0, joinBytes, firstByte.length, secondByte.length);
		return joinBytes;
	}
}
