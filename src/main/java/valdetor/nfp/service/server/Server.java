/*
 * Starts the file-post service on one upload folder and serves it two ways: an HTTP context at
 * /NFP/upload and a plain TCP port. Both hand each call to the shared DispatchRegistry with the
 * same empty environment. The service is built before either listener starts, so it exists before
 * the first call can arrive.
 */
package valdetor.nfp.service.server;

import java.io.EOFException;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.sun.net.httpserver.HttpServer;

import valdetor.snp.IEnvironment;
import valdetor.snp.StreamConnection;
import valdetor.snp.client.SocketConnection;
import valdetor.snp.server.DispatchRegistry;
import valdetor.util.Debug;

/**
 * Hosts ValdetorFilePost over HTTP at /NFP/upload and over a socket.
 *
 * Arguments: [httpPort] [socketPort] [uploadFolder], by default 8080, 8081 and uploads.
 * Returns once both listen.
 */
public class Server {

  public static void main(String[] args) throws Exception {
    int nHttpPort = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
    int nSocketPort = (args.length > 1) ? Integer.parseInt(args[1]) : 8081;
    File folder = new File((args.length > 2) ? args[2] : "uploads");
    // Built only for what its constructor does; the object itself is not kept.
    new ValdetorFilePost_dispatch(new ValdetorFilePost_impl(folder));
    IEnvironment env = new IEnvironment() {};

    HttpServer http = HttpServer.create(new InetSocketAddress(nHttpPort), 0);
    http.createContext("/NFP/upload", exchange -> {
      try {
        // A length of 0 makes the reply chunked, so the body can be streamed before its size is
        // known. Because headers go out before dispatch, a failed call still answers 200 and
        // carries its exception in the body.
        exchange.sendResponseHeaders(200, 0);
        DispatchRegistry.getInstance().dispatch(env, new StreamConnection(exchange.getRequestBody(), exchange.getResponseBody()));
      }
      catch (Exception ex) {
        Debug.getInstance().log(ex);
      }
      // Runs after both the normal and the failing path, so every exchange is ended.
      exchange.close();
    });
    http.start();

    ServerSocket server = new ServerSocket(nSocketPort);
    // The accept loop gets its own thread so that main returns once both listen; each accepted
    // socket then gets its own thread, so one slow client does not hold up the others.
    new Thread(() -> {
      try {
        while (true) {
          Socket socket = server.accept();
          new Thread(() -> serve(env, socket)).start();
        }
      }
      catch (Exception ex) {
        Debug.getInstance().log(ex);
      }
    }).start();
    System.out.println("NFP listening: HTTP on port " + nHttpPort + " at /NFP/upload, socket on port " + nSocketPort);
  }

  /**
   * Serves call after call on one socket until the client closes it.
   */
  static void serve(IEnvironment env, Socket socket) {
    // try-with-resources closes the socket however serve ends.
    try (Socket s = socket) {
      SocketConnection c = new SocketConnection(s);
      // Each dispatch serves one call and returns; the loop only ends on an exception, normally an
      // EOFException when the client closes the socket.
      while (true) {
        DispatchRegistry.getInstance().dispatch(env, c);
      }
    }
    catch (EOFException ex) {
      // The client has closed the connection
    }
    catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }
}
