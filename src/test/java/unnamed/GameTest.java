/*
 * Starts the game headless under MicroEmulator, with a file record store in a temporary home, and
 * checks its screens, lifecycle, saved settings, wrapping, byte reading and HTTP exchange. A
 * loopback HttpServer records each request in static fields and answers with a flag byte, a
 * four-byte big-endian length and data, chosen by path prefix. canvas() must run before a request
 * test, since it stores the GameContext whose status answer reads.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** The game as MicroEmulator starts it, and its exchange with a loopback game server */
public class GameTest {
	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();
	static HttpServer server;
	static String url;
	// What the server saw last
	static String method, path, contentType, onlineHost, body, statusOnArrival;
	static int hits;
	static GameContext context;

	@BeforeClass
	public static void setUp() throws Exception {
		// The file record store lives under user.home
		System.setProperty("user.home", home.getRoot().getPath());
		// Port 0 lets the system pick a free port; url is built from the one it got.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", GameTest::answer);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void tearDown() {
		server.stop(0);
	}

	static synchronized void answer(HttpExchange exchange) throws java.io.IOException {
		hits++;
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().toString();
		contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		onlineHost = exchange.getRequestHeaders().getFirst("X-Online-Host");
		// The \A delimiter makes the whole body one token; an empty body has none, hence the empty
		// string.
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		body = scanner.hasNext() ? scanner.next() : "";
		statusOnArrival = context == null ? null : context.status;
		// A /big request gets 4096 zero bytes; every other path gets its own body echoed.
		byte[] echo = path.startsWith("/big") ? new byte[4096] : body.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		// Flag byte 1 for /retry paths, 0 otherwise; fetcherBranches shows a 1 being retried.
		data.write(path.startsWith("/retry") ? 1 : 0);
		// /huge declares 102401 bytes, /short one byte more than it sends: a body of a=b declares
		// 4 and sends 3.
		data.writeInt(path.startsWith("/huge") ? 102401 : path.startsWith("/short") ? echo.length + 1 : echo.length);
		data.write(echo);
		exchange.sendResponseHeaders(200, out.size());
		OutputStream stream = exchange.getResponseBody();
		out.writeTo(stream);
		stream.close();
	}

	static MIDlet start(boolean splash) throws Exception {
		AppConfig.useSplash = splash;
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "com.velvalia.game.CarMidlet"});
		return MIDletBridge.getCurrentMIDlet();
	}

	static Displayable current(MIDlet midlet) throws InterruptedException {
		// Polls every 20 ms, up to 100 times, and may still return null.
		for (int i = 0; i < 100 && Display.getDisplay(midlet).getCurrent() == null; i++) {
			Thread.sleep(20);
		}
		return Display.getDisplay(midlet).getCurrent();
	}

	static MainCanvas canvas(MIDlet midlet) throws InterruptedException {
		// Waits up to 150 rounds of 20 ms for the canvas to be current and running, then keeps its
		// context for answer.
		for (int i = 0; i < 150 && !(current(midlet) instanceof MainCanvas && ((MainCanvas) current(midlet)).running); i++) {
			Thread.sleep(20);
		}
		MainCanvas canvas = (MainCanvas) current(midlet);
		context = canvas.context;
		return canvas;
	}

	static void save(int province, int city) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new DataOutputStream(out).writeInt(province);
		new DataOutputStream(out).writeInt(city);
		RecordStore store = RecordStore.openRecordStore("settings", true);
		// An empty store gets record 1 added; otherwise record 1 is overwritten, with the two ints
		// in the order Settings.load reads them.
		if (store.getNumRecords() == 0) {
			store.addRecord(out.toByteArray(), 0, 8);
		} else {
			store.setRecord(1, out.toByteArray(), 0, 8);
		}
		store.closeRecordStore();
	}

	@Test
	public void splashComesFirstUnlessTurnedOff() throws Exception {
		MIDlet midlet = start(true);
		assertTrue(current(midlet) instanceof LoaderScreen);
		assertNotNull(canvas(midlet));
		assertTrue(current(start(false)) instanceof MainCanvas);
	}

	@Test
	public void pauseStopsTheCanvasAndResumeStartsIt() throws Exception {
		MIDlet midlet = start(false);
		MainCanvas canvas = canvas(midlet);
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertFalse(canvas.running);
		MIDletBridge.getMIDletAccess(midlet).startApp();
		assertTrue(canvas.running);
	}

	@Test
	public void exitCommandDestroysTheMidlet() throws Exception {
		MIDlet midlet = start(false);
		MainCanvas canvas = canvas(midlet);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(canvas.exitCommand, canvas);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	@Test
	public void personalInfoShowsTheSavedPlace() throws Exception {
		MainCanvas canvas = canvas(start(false));
		// No record is saved yet in the temporary home, and both pickers start at index 0.
		assertEquals(0, canvas.infoForm.provincePicker.selected);
		assertEquals(0, canvas.infoForm.cityPicker.selected);
		save(1, 11);
		canvas = canvas(start(false));
		PersonalInfoForm info = canvas.infoForm;
		assertEquals(1, info.provincePicker.selected);
		assertEquals(23, info.cityPicker.items.length);
		assertEquals("Shenzhen", info.cityPicker.items[info.cityPicker.selected]);
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		int[] pixel = new int[1];
		// Pixel (10, 10) is the form's origin after the 10-pixel margin, where the border colour
		// drawFrame uses is expected.
		image.getRGB(pixel, 0, 1, 10, 10, 1, 1);
		assertEquals(0x404040, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void wrapBreaksAtSpacesAndInsideLongWords() throws Exception {
		start(false);
		Font font = Fonts.font;
		int width = font.stringWidth("Личная");
		// At the width of the second word alone, the two words can't share a line and split at the
		// space.
		assertArrayEquals(new String[] {"Личная", "информация"}, TextWrapper.wrap("Личная информация", font, font.stringWidth("информация")));
		// A word wider than the width is split between characters, each piece within the width.
		String[] lines = TextWrapper.wrap("информация", font, width);
		assertTrue(lines.length > 1);
		for (int i = 0; i < lines.length; i++) {
			assertTrue(font.stringWidth(lines[i]) <= width);
		}
	}

	@Test
	public void readNumberIsBigEndianUnsigned() {
		ByteReader reader = new ByteReader(new byte[] {0, 0, 1, (byte) 0xFF, (byte) 0x80});
		// Bytes 00 00 01 FF give 0x1FF = 511; the next byte 0x80 reads as 128, not -128.
		assertEquals(0x1FF, reader.readNumber(4));
		assertEquals(0x80, reader.readNumber(1));
	}

	@Test
	public void sendPostsTheSavedPlaceAndShowsTheBytesReceived() throws Exception {
		AppConfig.serverUrl = url + "/";
		start(false);
		// The record is saved between two starts so the second canvas loads it.
		save(2, 5);
		MIDlet midlet = start(false);
		MainCanvas canvas = canvas(midlet);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(canvas.sendCommand, canvas);
		for (int i = 0; i < 250 && !context.status.startsWith("Получено"); i++) {
			Thread.sleep(20);
		}
		// The echoed body province=2&city=5 is 17 bytes, so 17 are reported.
		assertEquals("Получено байт: 17", context.status);
		assertEquals("POST", method);
		assertEquals("application/x-www-form-urlencoded", contentType);
		assertEquals("province=2&city=5", body);
	}

	@Test
	public void fetcherBranches() throws Exception {
		canvas(start(false));
		// No post data: a GET with no body
		assertNotNull(context.request(url + "/get?q=1", ""));
		assertEquals("GET", method);
		assertEquals("", body);
		// Progress and the waiting status reach the listener
		assertEquals(4096, context.request(url + "/big", null).data.length);
		// First the status the server saw on arrival, then the last progress status after the 4096
		// bytes.
		assertEquals("Ожидание ответа", statusOnArrival);
		assertEquals("Получение75%", context.status);
		// Through the proxy: the path goes to the proxy setting, the host in X-Online-Host
		AppConfig.useProxy = true;
		// The proxy setting is the loopback server, so the request lands here with the game host
		// in a header.
		AppConfig.proxyUrl = url;
		try {
			assertEquals("a=b", new String(context.request("http://game.example/play?x=1", "a=b").data, "UTF-8"));
		} finally {
			AppConfig.useProxy = false;
		}
		assertEquals("/play?x=1", path);
		assertEquals("game.example", onlineHost);
		// A server error is retried 3 times, then given up
		hits = 0;
		assertNull(context.request(url + "/retry", "a=b"));
		// One first try plus 3 retries makes 4 hits.
		assertEquals(4, hits);
		// A declared length over 102400 is refused, with no retry
		hits = 0;
		assertNull(context.request(url + "/huge", "a=b"));
		// Refused on the declared length, so the server is hit once.
		assertEquals(1, hits);
		// A body that ends before its declared length is a failure
		assertNull(context.request(url + "/short", "a=b"));
	}
}
