// A plain stand-in for the game server, which can't be had: it prints each request and sends
// its body (or, for a GET, its query) back in the framing that unnamed.HttpFetcher reads.
// Run: java stubs/GameServer.java [port]   (8080 by default)

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", GameServer::answer);
		server.start();
		System.out.println("Game server stand-in on http://127.0.0.1:" + port + "/");
	}

	static void answer(HttpExchange exchange) throws java.io.IOException {
		InputStream in = exchange.getRequestBody();
		byte[] body = in.readAllBytes();
		if ("GET".equals(exchange.getRequestMethod())) {
			String query = exchange.getRequestURI().getRawQuery();
			body = (query == null ? "" : query).getBytes("UTF-8");
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI()
				+ " X-Online-Host: " + exchange.getRequestHeaders().getFirst("X-Online-Host")
				+ " body: " + new String(body, "UTF-8"));
		// A byte 0 (no error), the length as 4 big-endian bytes, then the data
		ByteArrayOutputStream framed = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(framed);
		data.write(0);
		data.writeInt(body.length);
		data.write(body);
		exchange.sendResponseHeaders(200, framed.size());
		OutputStream out = exchange.getResponseBody();
		framed.writeTo(out);
		out.close();
	}
}
