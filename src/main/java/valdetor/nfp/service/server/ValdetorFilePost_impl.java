/*
 * Keeps upload state in memory and writes the uploaded files under one folder. A session is an ID
 * added to a set by getSession, and the other operations check that ID first. uploadStart creates
 * a numbered subfolder with an empty file and records a Transfer. uploadPart appends parts in
 * sequence and updates the Transfer's CRCValidate. uploadEnd removes the Transfer and compares the
 * client's size and CRC with the server's. The public methods are synchronized because they share
 * the counters, the set and the map.
 */
package valdetor.nfp.service.server;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import valdetor.io.CRCValidate;
import valdetor.nfp.service.Session;
import valdetor.nfp.service.Upload;
import valdetor.snp.IEnvironment;

public class ValdetorFilePost_impl {
  /**
   * The largest part uploadPart accepts, 65536 bytes, is also the value getMaxPacketLength
   * reports.
   */
  public static final int MAX_PACKET_LENGTH = 64 * 1024;

  /** A file being uploaded: where it is stored, the part it expects next and what it has counted. */
  static class Transfer {
    File file;
    int nNextPart = 1;
    CRCValidate crc = new CRCValidate();
  }

  File folder;
  int nNextSessionID = 1;
  int nNextTransferID = 1;
  Set<Integer> sessions = new HashSet<>();
  Map<Integer, Transfer> transfers = new HashMap<>();

  public ValdetorFilePost_impl(File folder) {
    this.folder = folder;
  }

  void checkSession(Session s) throws Exception {
    if (s == null || !sessions.contains(s.getSessionID())) {
      throw new Exception("No open session");
    }
  }

  Transfer getTransfer(Upload u) throws Exception {
    Transfer t = (u == null) ? null : transfers.get(u.getnTransferID());
    if (t == null) {
      throw new Exception("Unknown transfer");
    }
    return t;
  }

  public synchronized Session getSession(IEnvironment env, String strUser, String strSystemID, String strPassKey) throws Exception {
    Session _R = null;
    // The user and the pass key must both be non-empty; the system ID may be null or empty.
    if (strUser == null || strUser.isEmpty() || strPassKey == null || strPassKey.isEmpty()) {
      throw new Exception("A user and a pass key are needed");
    }
    _R = new Session();
    _R.setSessionID(nNextSessionID++);
    _R.setstrUser(strUser);
    _R.setstrSystemID(strSystemID);
    _R.setMessage("Session open");
    sessions.add(_R.getSessionID());
    return _R;
  }

  public synchronized void closeSession(IEnvironment env, Session s) throws Exception {
    checkSession(s);
    sessions.remove(s.getSessionID());
  }

  public synchronized int getMaxPacketLength(IEnvironment env, Session s) throws Exception {
    int _R = -1;
    checkSession(s);
    _R = MAX_PACKET_LENGTH;
    return _R;
  }

  public synchronized Upload uploadStart(IEnvironment env, Session s, String strFileName) throws Exception {
    Upload _R = null;
    checkSession(s);
    if (strFileName == null || strFileName.isEmpty()) {
      throw new Exception("A file name is needed");
    }
    Transfer t = new Transfer();
    _R = new Upload();
    // Skips any ID whose folder already exists, so an existing folder is never reused. For
    // example, with folders 1 and 2 present and the counter at 1, the upload gets 3 and the
    // counter moves to 4.
    while (new File(folder, "" + nNextTransferID).exists()) {
      nNextTransferID++;
    }
    _R.setnTransferID(nNextTransferID++);
    File transferFolder = new File(folder, "" + _R.getnTransferID());
    transferFolder.mkdirs();
    // Only the last path element of the given name is kept, so "a/b/test.txt" is stored as
    // test.txt in the transfer folder.
    t.file = new File(transferFolder, new File(strFileName).getName());
    new FileOutputStream(t.file).close();
    _R.setstrURL(t.file.toURI().toURL().toString());
    _R.setnStatus(1);
    _R.setstrStatus("Started");
    transfers.put(_R.getnTransferID(), t);
    return _R;
  }

  public synchronized int uploadPart(IEnvironment env, Session s, Upload u, int nPart, byte[] bytes) throws Exception {
    int _R = -1;
    checkSession(s);
    Transfer t = getTransfer(u);
    // Parts must arrive as 1, 2, 3 and so on. A repeated or skipped number is refused before
    // anything is written.
    if (nPart != t.nNextPart) {
      throw new Exception("Part " + nPart + " given where part " + t.nNextPart + " was expected");
    }
    if (bytes.length > MAX_PACKET_LENGTH) {
      throw new Exception("Part of " + bytes.length + " bytes is over the maximum of " + MAX_PACKET_LENGTH);
    }
    try (FileOutputStream out = new FileOutputStream(t.file, true)) {
      out.write(bytes);
    }
    t.crc.count(bytes);
    // The returned value is the next part to send: after part 1 it is 2.
    t.nNextPart = nPart + 1;
    _R = t.nNextPart;
    return _R;
  }

  public synchronized Upload uploadEnd(IEnvironment env, Session s, Upload u, long nSize, long nCRC) throws Exception {
    Upload _R = null;
    checkSession(s);
    Transfer t = getTransfer(u);
    // Removed before the comparison, so a failed end also ends the transfer, and the client must
    // begin again with uploadStart.
    transfers.remove(u.getnTransferID());
    if (nSize != t.crc.getCount() || nCRC != t.crc.getCRC()) {
      t.file.delete();
      // Removes the transfer folder, which File.delete can do only once the folder is empty.
      t.file.getParentFile().delete();
      throw new Exception("Size " + nSize + " and CRC " + nCRC + " given where the server has size " + t.crc.getCount() + " and CRC " + t.crc.getCRC());
    }
    _R = u;
    _R.setstrURL(t.file.toURI().toURL().toString());
    _R.setnStatus(2);
    _R.setstrStatus("Complete");
    return _R;
  }


}
