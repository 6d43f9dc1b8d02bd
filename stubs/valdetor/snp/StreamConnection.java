// Stand-in for valdetor's framework (valdetor.snp), which is not available: only the members that NFP calls.
package valdetor.snp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An IConnection over a pair of streams. Each startSend..endSend is written as
 * one frame (its length, then its bytes), and startReceive reads one frame, so
 * that a call the other end did not read to its end leaves nothing behind.
 */
public class StreamConnection implements IConnection {
  protected InputStream is;
  protected OutputStream os;
  ByteArrayOutputStream bytesOut;
  DataOutputStream out;
  DataInputStream in;

  public StreamConnection(InputStream is, OutputStream os) {
    this.is = is;
    this.os = os;
  }

  public void startSend() {
    in = null;
    bytesOut = new ByteArrayOutputStream();
    out = new DataOutputStream(bytesOut);
  }

  public void endSend() throws IOException {
    DataOutputStream frame = new DataOutputStream(os);
    frame.writeInt(bytesOut.size());
    bytesOut.writeTo(frame);
    frame.flush();
  }

  public void startReceive() throws IOException {
    if (in == null) {
      DataInputStream frame = new DataInputStream(is);
      byte[] bytes = new byte[frame.readInt()];
      frame.readFully(bytes);
      in = new DataInputStream(new ByteArrayInputStream(bytes));
    }
  }

  public void endReceive() {
    in = null;
  }

  public void sendString(String s) throws IOException {
    send((s == null) ? null : s.getBytes(StandardCharsets.UTF_8));
  }

  public String receiveString() throws IOException {
    byte[] bytes = receive();
    return (bytes == null) ? null : new String(bytes, StandardCharsets.UTF_8);
  }

  public void sendInteger(int n) throws IOException {
    out.writeInt(n);
  }

  public int receiveInteger() throws IOException {
    return in.readInt();
  }

  public void sendLong(long n) throws IOException {
    out.writeLong(n);
  }

  public long receiveLong() throws IOException {
    return in.readLong();
  }

  public void send(byte[] bytes) throws IOException {
    if (bytes == null) {
      out.writeInt(-1);
    }
    else {
      out.writeInt(bytes.length);
      out.write(bytes);
    }
  }

  public byte[] receive() throws IOException {
    int nLength = in.readInt();
    if (nLength < 0) {
      return null;
    }
    byte[] bytes = new byte[nLength];
    in.readFully(bytes);
    return bytes;
  }

  public void sendNoException() throws IOException {
    sendString(null);
  }

  public void sendException(Exception ex) throws IOException {
    sendString(ex.toString());
  }

  public void receiveAndThrowException() throws Exception {
    String strException = receiveString();
    if (strException != null) {
      throw new Exception(strException);
    }
  }
}
