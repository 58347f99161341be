package unnamed;

/**
 * Game state shared by the canvas, its panels and the server exchange
 */
public final class GameContext {
	MainCanvas mainCanvas;
	Settings settings = new Settings();
	/** x, y, width, height of the canvas */
	int[] screenSize;
	/** Status line shown on the canvas */
	String status = "";

	GameContext(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		screenSize = new int[] {0, 0, mainCanvas.getWidth(), mainCanvas.getHeight()};
	}

	void onStatus(String message) {
		status = message;
		mainCanvas.update();
	}

	void onError(Exception e) {
		onStatus("Ошибка: " + e.getMessage());
	}

	/**
	 * Sends the request and waits for its response, retrying while the server asks for it.
	 * Returns the response, or null when the request failed.
	 */
	ByteReader request(String url, String postData) {
		SyncState lock = new SyncState();
		HttpFetcher fetcher;
		do {
			fetcher = new HttpFetcher(url, postData, this, lock);
			synchronized (lock) {
				lock.pending = true;
				fetcher.start();
				try {
					lock.wait();
				} catch (InterruptedException e) {
					return null;
				}
				lock.pending = false;
			}
		} while (!fetcher.succeeded && fetcher.retrying && !lock.failed);
		return fetcher.succeeded ? fetcher.response : null;
	}
}
