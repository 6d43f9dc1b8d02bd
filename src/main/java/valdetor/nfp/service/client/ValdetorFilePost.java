/*
 * Client side of the upload service. Each method sends the dispatch class name, a function name
 * and the arguments over one IConnection, then reads an exception marker and the result. A Session
 * or Upload argument goes as a marker string, null when absent or "$" when present, followed by
 * its fields, and results come back the same way. Every call is one complete send and receive on
 * the shared connection, so the methods are synchronized to keep calls from interleaving.
 */
package valdetor.nfp.service.client;

import valdetor.nfp.service.Session;
import valdetor.nfp.service.Upload;
import valdetor.snp.IConnection;
import valdetor.snp.client.SocketConnection;

public class ValdetorFilePost implements valdetor.nfp.service.ValdetorFilePost {
  IConnection c;

  public ValdetorFilePost(IConnection c) {
    this.c = c;
  }

  public ValdetorFilePost(String strHost, int nPort) throws Exception {
    this.c = new SocketConnection(strHost, nPort);
  }

  /**
   * Only a socket made by the host and port constructor is closed here, and any other IConnection
   * is not touched. Afterwards the field is null, so this instance cannot make further calls.
   */
  public void closeSocket() throws Exception {
    if (c instanceof SocketConnection) {
      SocketConnection s = (SocketConnection) this.c;
      s.close();
      this.c = null;
    }
  }

  @Override
  public synchronized Session getSession(String strUser, String strSystemID, String strPassKey) throws Exception {
    Session _R = null;
    c.startSend();
    c.sendString("ValdetorFilePost"); // dispatch class
    // This name must equal the one the server dispatcher compares against, or the dispatcher
    // throws its unknown function exception.
    c.sendString("getSession_1_3"); // function name
    c.sendString(strUser); c.sendString(strSystemID); c.sendString(strPassKey);
    c.endSend();
    c.startReceive();
    // Checked before any result is read, because the server sends an exception in place of the
    // result.
    c.receiveAndThrowException();
    // The server writes null for a null Session and "$" before its fields, so only a non-null
    // marker is followed by fields to read.
    _R = (c.receiveString() == null) ? null : new Session(c);
    c.endReceive();
    return _R;
  }

  @Override
  public synchronized void closeSession(Session s) throws Exception {
    c.startSend();
    c.sendString("ValdetorFilePost"); // dispatch class
    c.sendString("closeSession_2_1"); // function name
    if (s == null) {
      c.sendString(null);
    }
    else {
      c.sendString("$");
      s._send(c);
    }
    c.endSend();
    c.startReceive();
    c.receiveAndThrowException();
    c.endReceive();
  }

  @Override
  public synchronized int getMaxPacketLength(Session s) throws Exception {
    int _R = -1;
    c.startSend();
    c.sendString("ValdetorFilePost"); // dispatch class
    c.sendString("getMaxPacketLength_3_1"); // function name
    if (s == null) {
      c.sendString(null);
    }
    else {
      c.sendString("$");
      s._send(c);
    }
    c.endSend();
    c.startReceive();
    c.receiveAndThrowException();
    _R = c.receiveInteger();
    c.endReceive();
    return _R;
  }

  @Override
  public synchronized Upload uploadStart(Session s, String strFileName) throws Exception {
    Upload _R = null;
    c.startSend();
    c.sendString("ValdetorFilePost"); // dispatch class
    c.sendString("uploadStart_4_2"); // function name
    if (s == null) {
      c.sendString(null);
    }
    else {
      c.sendString("$");
      s._send(c);
    }
    c.sendString(strFileName);
    c.endSend();
    c.startReceive();
    c.receiveAndThrowException();
    _R = (c.receiveString() == null) ? null : new Upload(c);
    c.endReceive();
    return _R;
  }

  @Override
  public synchronized int uploadPart(Session s, Upload u, int nPart, byte[] bytes) throws Exception {
    int _R = -1;
    c.startSend();
    c.sendString("ValdetorFilePost"); // dispatch class
    c.sendString("uploadPart_5_4"); // function name
    if (s == null) {
      c.sendString(null);
    }
    else {
      c.sendString("$");
      s._send(c);
    }
    if (u == null) {
      c.sendString(null);
    }
    else {
      c.sendString("$");
      u._send(c);
    }
    c.sendInteger(nPart);
    // Sent after the part number, matching the dispatcher's read order: session, upload, number,
    // bytes.
    c.send(bytes);
    c.endSend();
    c.startReceive();
    c.receiveAndThrowException();
    _R = c.receiveInteger();
    c.endReceive();
    return _R;
  }

  @Override
  public synchronized Upload uploadEnd(Session s, Upload u, long nSize, long nCRC) throws Exception {
    Upload _R = null;
    c.startSend();
    c.sendString("ValdetorFilePost"); // dispatch class
    c.sendString("uploadEnd_6_4"); // function name
    if (s == null) {
      c.sendString(null);
    }
    else {
      c.sendString("$");
      s._send(c);
    }
    if (u == null) {
      c.sendString(null);
    }
    else {
      c.sendString("$");
      u._send(c);
    }
    c.sendLong(nSize);
    c.sendLong(nCRC);
    c.endSend();
    c.startReceive();
    c.receiveAndThrowException();
    _R = (c.receiveString() == null) ? null : new Upload(c);
    c.endReceive();
    return _R;
  }

}
