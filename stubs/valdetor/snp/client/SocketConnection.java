// Stand-in for valdetor's framework (valdetor.snp), which is not available: only the members that NFP calls.
package valdetor.snp.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

import valdetor.snp.StreamConnection;

/**
 * One TCP connection that carries call after call; the server end uses it over an accepted Socket.
 */
public class SocketConnection extends StreamConnection {
  Socket socket;

  public SocketConnection(String strHost, int nPort) throws IOException {
    this(new Socket(strHost, nPort));
  }

  public SocketConnection(Socket socket) throws IOException {
    super(new BufferedInputStream(socket.getInputStream()), new BufferedOutputStream(socket.getOutputStream()));
    this.socket = socket;
  }

  public void close() throws IOException {
    socket.close();
  }
}
