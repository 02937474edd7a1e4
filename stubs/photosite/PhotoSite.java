/*
 * Stand-in for the photo site, which can't be had here: a small HTTP server on 127.0.0.1 that
 * serves the files of one folder (category/subcategory/file) and answers 404 for any other path.
 * Every file goes out as application/octet-stream, the type for which URL.getContent() returns the
 * InputStream that the app's code casts it to.
 */
package photosite;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PhotoSite {
	private final HttpServer server;

	/** Serves the files under root on a free port of 127.0.0.1. */
	public PhotoSite(final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			boolean found = file.isFile();
			byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** The address of the served folder, ending with "/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
