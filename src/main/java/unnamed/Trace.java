package unnamed;

/**
 * Debug trace points
 */
final class Trace {
	private static int count;

	static void log() {
		System.out.println("trace " + ++count);
	}
}
