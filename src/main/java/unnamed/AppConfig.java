package unnamed;

/**
 * Game settings
 */
public final class AppConfig {
	/** The splash screen comes before the game canvas */
	public static boolean useSplash = true;

	/** Set while an HTTP request is being sent */
	public static boolean busy;

	/** Requests go through the operator's proxy, with the real host in X-Online-Host */
	public static boolean useProxy;

	/** The proxy's address */
	public static String proxyUrl = "http://10.0.0.172";

	/** The game server; the stand-in in stubs/ listens here */
	public static String serverUrl = "http://127.0.0.1:8080/";
}
