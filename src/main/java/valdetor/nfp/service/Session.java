/*
 * Holds the state of one open session: an integer ID, a message, a user and a system ID. It
 * crosses an IConnection field by field. _send writes the fields, and the IConnection constructor
 * or _receive reads them back on the other side, so the two methods must keep the same order and
 * types.
 */
package valdetor.nfp.service;

import java.io.IOException;

import valdetor.snp.IConnection;

/**
 * A session variable in common for multiple file uploads.
 *
 * This stores session-wide system variables.
 * 
 * @hidden
 */
public class Session  {
  private int SessionID;
  private String Message;
  private String strUser;
  private String strSystemID;

  public Session() {
  }

  public Session(IConnection c) throws IOException {
    _receive(c);
  }

  public int getSessionID() {
    return SessionID;
  }

  public void setSessionID(int _x) {
    SessionID = _x;
  }

  public String getMessage() {
    return Message;
  }

  public void setMessage(String _x) {
    Message = _x;
  }

  public String getstrUser() {
    return strUser;
  }

  public void setstrUser(String _x) {
    strUser = _x;
  }

  public String getstrSystemID() {
    return strSystemID;
  }

  public void setstrSystemID(String _x) {
    strSystemID = _x;
  }

  /**
   * Reads in exactly the order _send writes: one integer, then three strings. Any change to one of
   * these methods has to be made to the other.
   */
  public void _receive(IConnection c) throws IOException {
    this.SessionID = c.receiveInteger();
    this.Message = c.receiveString();
    this.strUser = c.receiveString();
    this.strSystemID = c.receiveString();
  }

  public void _send(IConnection c) throws IOException {
    c.sendInteger(this.SessionID);
    c.sendString(this.Message);
    c.sendString(this.strUser);
    c.sendString(this.strSystemID);
  }



}
