// Stand-in for the maker's stat server, which can't be had here. Start it before the app with
// `java stubs/StatServer.java [link]`: it listens on the port of R.string.stat_url, prints each
// statistic it receives (the app's package name) and answers with the link, or with nothing.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class StatServer {
	public static void main(String[] args) throws Exception {
		final byte[] answer = (args.length > 0 ? args[0] : "").getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 47613), 0);

		server.createContext("/stat", exchange -> {
			System.out.println(exchange.getRequestURI().getQuery().replace("app=", ""));
			exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}
}
