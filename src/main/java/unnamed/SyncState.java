package unnamed;

/**
 * Wait/notify lock shared by one request and its retries
 */
final class SyncState {
	/** A waiter is waiting for the fetcher */
	boolean pending;

	/** The request failed for good */
	boolean failed;

	/** Server errors so far */
	int retryCount;
}
