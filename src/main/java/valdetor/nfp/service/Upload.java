/*
 * Describes one file transfer: its transfer ID, the URL of the stored file, and a numeric and a
 * text status. Like Session, it crosses an IConnection through _send and _receive, which must keep
 * the same field order.
 */
package valdetor.nfp.service;

import java.io.IOException;

import valdetor.snp.IConnection;

/**
 * A filename that can be uploaded to.
 *
 * The "URL" element is the reference to the file.
 * 
 * @hidden 
 */
public class Upload  {
  private int nTransferID;
  private String strURL;
  /**
   * The server sets 1 with "Started" when an upload begins and 2 with "Complete" when it ends.
   */
  private int nStatus;
  private String strStatus;

  public Upload() {
  }

  public Upload(IConnection c) throws IOException {
    _receive(c);
  }

  public int getnTransferID() {
    return nTransferID;
  }

  public void setnTransferID(int _x) {
    nTransferID = _x;
  }

  public String getstrURL() {
    return strURL;
  }

  public void setstrURL(String _x) {
    strURL = _x;
  }

  public int getnStatus() {
    return nStatus;
  }

  public void setnStatus(int _x) {
    nStatus = _x;
  }

  public String getstrStatus() {
    return strStatus;
  }

  public void setstrStatus(String _x) {
    strStatus = _x;
  }

  public void _receive(IConnection c) throws IOException {
    this.nTransferID = c.receiveInteger();
    this.strURL = c.receiveString();
    this.nStatus = c.receiveInteger();
    this.strStatus = c.receiveString();
  }

  public void _send(IConnection c) throws IOException {
    c.sendInteger(this.nTransferID);
    c.sendString(this.strURL);
    c.sendInteger(this.nStatus);
    c.sendString(this.strStatus);
  }



}
