/*
 * Runs one HTTP request on its own thread and parses the server's framed reply. run opens the
 * connection, either directly or through the configured proxy, writes an optional form-encoded
 * POST body, then reads the status and body. A reply is a flag byte, a four-byte length and then
 * the payload. Results go to the fields succeeded, response and retrying, to the shared SyncState,
 * whose waiting thread is woken with notify, and to the listener's onStatus and onError calls;
 * AppConfig.busy is true only while the request is being sent.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP请求线程
 */
final class HttpFetcher extends Thread {
	/** Reader of the http-response */
	ByteReader response;

	/** Flag indicating if the request is processd successfully. */
	boolean succeeded;

	/** 同步状态 */
	private SyncState waitLock;

	/** URL of the request */
	private String url;

	/** 注册的监听器 */
	GameContext listener;

	/** Http Connection */
	private HttpConnection connection;

	/** Output stream of the connection */
	private DataOutputStream output;

	/** Input stream of the connection */
	private DataInputStream input;

	/** Post data */
	private String postData;

	/**
	 * Flag indicating if the request needs retrying because the server
	 * reported a processing error
	 */
	boolean retrying;
	public HttpFetcher(String url, String postData, GameContext listener, SyncState waitLock) {
		this.listener = listener;
		this.url = url;
		this.postData = postData;
		this.waitLock = waitLock;
	}

	public final void run() {
		try {
			succeeded = false;
			AppConfig.busy = true;
			int pathStart=url.indexOf('/', 7),queryStart=url.indexOf('?', 7);if(pathStart==-1)pathStart=queryStart;
			String host=url.substring(7, pathStart);
			String path=url.substring(pathStart,url.length());
			if (AppConfig.useProxy) {
				// Through the proxy, only the path goes to the proxy setting, and the real host
				// travels in the X-Online-Host header.
				connection = (HttpConnection)Connector.open(AppConfig.proxyUrl+path);
				connection.setRequestProperty("X-Online-Host",host);
			} else {
				connection = (HttpConnection)Connector.open(url);
			}
			System.out.println("m_sUrl = " + url);
			writeBody();
			// Request is sent, and the connection is released until the
			// server's response
			AppConfig.busy=false;
			if (listener != null){
				listener.onStatus("Ожидание ответа");
			}
			if (readResponse()) {
				succeeded = true;
			}
			// On success the waiter is woken only when a listener is set. notify must be called
			// while holding waitLock's monitor, and pending is read again inside it so the check
			// and the notify see the same value.
			if (listener != null && waitLock.pending) {
				synchronized (waitLock) {
					if (waitLock.pending) {
						// Release the lock
						waitLock.notify();
					}
				}
			}
		} catch (Exception e) {
			AppConfig.busy = false;
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				connection = null;
			}
			// Only a SecurityException sets the error flags and reaches onError. Any other failure
			// leaves succeeded false and just wakes the waiter.
			if (e instanceof SecurityException && listener != null) {
				MainCanvas.securityError = true;
				waitLock.failed = true;
				listener.onError(e);
			}
			if (waitLock.pending) {
				synchronized (waitLock) {
					if (waitLock.pending) {
						// Release the lock
						waitLock.notify();
					}
				}
			}
		}
	}

	private void writeBody() throws IOException {
		// With null or empty postData nothing is written, and the request keeps the connection's
		// default method, GET.
		if(postData==null||postData.length()==0)return;
		this.connection.setRequestMethod(HttpConnection.POST);
		this.connection.setRequestProperty("Content-Type",
		"application/x-www-form-urlencoded");
		// Content-Length counts UTF-8 bytes, not characters: "é" adds 2.
		byte[] data = postData.getBytes("UTF-8");
		this.connection.setRequestProperty("Content-Length", Integer
				.toString(data.length));
		this.output = this.connection
		.openDataOutputStream();
		try {
			for(int i=0;i<data.length;i++)
				output.write(data[i]);
		} finally {
			output.close();
		}
	}
	private boolean readResponse()
	{
		try
		{
			// Only HTTP 200 leads to reading a body. The finally block closes and nulls both input
			// and connection on every path, so a fetcher's connection serves one request.
			final int nStatusCode = connection.getResponseCode();
			Trace.log();
			if ( nStatusCode == HttpConnection.HTTP_OK )
			{
				input = this.connection.openDataInputStream();
				byte[] data=readBody(input);
				if(data!=null)
				{
					response = new ByteReader(data);
					return true;
				}
				else
					return false;
			}
			return false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		finally
		{
			if ( input != null )
			{
				try
				{
					input.close();
				}
				catch ( Exception ex )
				{
					ex.printStackTrace();
				}
				input = null;
			}
			if ( connection != null )
			{
				try
				{
					connection.close();
				}
				catch ( Exception ex )
				{
					ex.printStackTrace();
				}
				connection = null;
			}
		}
	}

	/**
	 * 读取服务器相应数据
	 */
	private byte[] readBody(DataInputStream input) throws IOException {
		// read() returns -1 at end of stream, which also counts as a nonzero flag. retryCount
		// lives in the shared SyncState, so it accumulates across fetchers that use the same lock.
		int flag = input.read();
		System.out.println("Флаг:"+flag);
		if(flag!=0){
			 waitLock.retryCount++;
            // retrying is set only while retryCount is at most 3; from the fourth nonzero flag on
            // it stays as it was.
            if ( waitLock.retryCount <= 3)
                retrying = true;
			return null;
		}

		byte[] lengthBytes= new byte[4];
		int length;
		for(int i=0;i<lengthBytes.length;i++)
		{
			// If no listener is set, the read stops here and returns null, before any length bytes
			// are taken.
			if(listener==null) return null;
			lengthBytes[i] = input.readByte();
		}
		ByteReader reader=new ByteReader(lengthBytes);
		length=reader.readNumber(4);
		System.out.println("Длительность:"+length);
		// Lengths above 102400 bytes return null, so no buffer larger than that is allocated.
		if ( length > 102400 )
            return null;
		byte[] buffer=new byte[length];

		for(int i=0;i<buffer.length;i++){
			buffer[i] = input.readByte();
			// Progress is reported at every 1024th byte: with length 4096 it shows 0, 25, 50 and
			// 75 percent, never 100. Because i stays below 102400, i*100 fits in an int.
			if(i % 1024 == 0)
				listener.onStatus("Получение"+i*100/length+"%");
		}
		return buffer;
	}
}
