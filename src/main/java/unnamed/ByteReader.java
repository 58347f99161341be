package unnamed;

/**
 * Reads numbers from a byte array
 */
final class ByteReader {
	final byte[] data;
	private int position;

	ByteReader(byte[] data) {
		this.data = data;
	}

	/** The next n bytes as a big-endian unsigned number */
	int readNumber(int n) {
		int value = 0;
		for (int i = 0; i < n; i++) {
			value = (value << 8) | (data[position++] & 0xFF);
		}
		return value;
	}
}
