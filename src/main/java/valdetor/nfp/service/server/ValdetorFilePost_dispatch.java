/*
 * Server side of the upload service. It registers itself under "ValdetorFilePost" when
 * constructed. For each call it reads a function name, picks the matching handler, reads that
 * call's arguments, runs the implementation and writes the reply. A reply starts with a
 * no-exception marker followed by the result, or carries the exception the implementation threw,
 * which the client checks with receiveAndThrowException. The read order in each handler must match
 * the write order in the client class.
 */
package valdetor.nfp.service.server;

import valdetor.nfp.service.Session;
import valdetor.nfp.service.Upload;
import valdetor.snp.IConnection;
import valdetor.snp.IEnvironment;
import valdetor.snp.server.DispatchRegistry;
import valdetor.snp.server.IDispatch;

public class ValdetorFilePost_dispatch implements IDispatch {
  ValdetorFilePost_impl impl;

  public ValdetorFilePost_dispatch(ValdetorFilePost_impl impl) {
    this.impl = impl;
    // Creating an instance is enough to make the service reachable under this name through the
    // DispatchRegistry.
    DispatchRegistry.getInstance().setDispatch("ValdetorFilePost", this);
  }

  public void dispatch(IEnvironment env, IConnection c) throws Exception {
    // Names are compared exactly, suffix included. A name not listed reaches the last branch, and
    // that exception leaves dispatch without a reply being written here.
    String strFunction = c.receiveString();

    if (strFunction.equals("getSession_1_3")) {
      dispatch_getSession_1_3(env, c);
    }
    else if (strFunction.equals("closeSession_2_1")) {
      dispatch_closeSession_2_1(env, c);
    }
    else if (strFunction.equals("getMaxPacketLength_3_1")) {
      dispatch_getMaxPacketLength_3_1(env, c);
    }
    else if (strFunction.equals("uploadStart_4_2")) {
      dispatch_uploadStart_4_2(env, c);
    }
    else if (strFunction.equals("uploadPart_5_4")) {
      dispatch_uploadPart_5_4(env, c);
    }
    else if (strFunction.equals("uploadEnd_6_4")) {
      dispatch_uploadEnd_6_4(env, c);
    }
    else {
      throw new Exception("Unknown function: " + strFunction);
    }
  }

  void dispatch_getSession_1_3(IEnvironment env, IConnection c) throws Exception {
    // Receive parameters
    c.startReceive();
    // Read in the order the client sent them: user, system ID, pass key.
    String strUser = c.receiveString(); String strSystemID = c.receiveString(); String strPassKey = c.receiveString();
    c.endReceive();

    // Only the call and the reply are inside the try. An error while reading the arguments
    // propagates out of the handler instead of being sent to the client.
    try {
      // Invoke Implementation
      Session _R = impl.getSession(env, strUser, strSystemID, strPassKey);

      // Send Return Value
      c.startSend();
      // Written before the result, so the client can tell a normal reply from an exception before
      // reading any value.
      c.sendNoException();
      // A null result is sent as a null marker alone; otherwise "$" is sent, then the Session
      // fields, which the client turns back into null or a new Session.
      if (_R == null) {
        c.sendString(null);
      }
      else {
        c.sendString("$");
        _R._send(c);
      }
      c.endSend();
    }
    catch (Exception ex) {
      c.startSend();
      c.sendException(ex);
      c.endSend();
    }
  }

  void dispatch_closeSession_2_1(IEnvironment env, IConnection c) throws Exception {
    // Receive parameters
    c.startReceive();
    // A null marker means the client passed no Session; otherwise the fields that follow are read
    // into a new Session.
    Session s = (c.receiveString() == null) ? null : new Session(c);
    c.endReceive();

    try {
      // Invoke Implementation
      impl.closeSession(env, s);

      // Send Return Value
      c.startSend();
      c.sendNoException();
      c.endSend();
    }
    catch (Exception ex) {
      c.startSend();
      c.sendException(ex);
      c.endSend();
    }
  }

  void dispatch_getMaxPacketLength_3_1(IEnvironment env, IConnection c) throws Exception {
    // Receive parameters
    c.startReceive();
    Session s = (c.receiveString() == null) ? null : new Session(c);
    c.endReceive();

    try {
      // Invoke Implementation
      int _R = impl.getMaxPacketLength(env, s);

      // Send Return Value
      c.startSend();
      c.sendNoException();
      c.sendInteger(_R);
      c.endSend();
    }
    catch (Exception ex) {
      c.startSend();
      c.sendException(ex);
      c.endSend();
    }
  }

  void dispatch_uploadStart_4_2(IEnvironment env, IConnection c) throws Exception {
    // Receive parameters
    c.startReceive();
    Session s = (c.receiveString() == null) ? null : new Session(c);
    String strFileName = c.receiveString();
    c.endReceive();

    try {
      // Invoke Implementation
      Upload _R = impl.uploadStart(env, s, strFileName);

      // Send Return Value
      c.startSend();
      c.sendNoException();
      if (_R == null) {
        c.sendString(null);
      }
      else {
        c.sendString("$");
        _R._send(c);
      }
      c.endSend();
    }
    catch (Exception ex) {
      c.startSend();
      c.sendException(ex);
      c.endSend();
    }
  }

  void dispatch_uploadPart_5_4(IEnvironment env, IConnection c) throws Exception {
    // Receive parameters
    c.startReceive();
    Session s = (c.receiveString() == null) ? null : new Session(c);
    Upload u = (c.receiveString() == null) ? null : new Upload(c);
    int nPart = c.receiveInteger();
    // The byte array is the last argument, after the part number, as the client sends it.
    byte[] bytes = c.receive();
    c.endReceive();

    try {
      // Invoke Implementation
      int _R = impl.uploadPart(env, s, u, nPart, bytes);

      // Send Return Value
      c.startSend();
      c.sendNoException();
      c.sendInteger(_R);
      c.endSend();
    }
    catch (Exception ex) {
      c.startSend();
      c.sendException(ex);
      c.endSend();
    }
  }

  void dispatch_uploadEnd_6_4(IEnvironment env, IConnection c) throws Exception {
    // Receive parameters
    c.startReceive();
    Session s = (c.receiveString() == null) ? null : new Session(c);
    Upload u = (c.receiveString() == null) ? null : new Upload(c);
    // Size, then CRC, each read as a long in the client's send order.
    long nSize = c.receiveLong(); long nCRC = c.receiveLong();
    c.endReceive();

    try {
      // Invoke Implementation
      Upload _R = impl.uploadEnd(env, s, u, nSize, nCRC);

      // Send Return Value
      c.startSend();
      c.sendNoException();
      if (_R == null) {
        c.sendString(null);
      }
      else {
        c.sendString("$");
        _R._send(c);
      }
      c.endSend();
    }
    catch (Exception ex) {
      c.startSend();
      c.sendException(ex);
      c.endSend();
    }
  }

}
