/*
 * Declares the remote operations of the upload service: opening and closing a session, asking the
 * part size limit, and starting, sending and finishing an upload.
 */
package valdetor.nfp.service;

public interface ValdetorFilePost {
  Session getSession(String strUser, String strSystemID, String strPassKey) throws Exception;
  void closeSession(Session s) throws Exception;
  int getMaxPacketLength(Session s) throws Exception;
  Upload uploadStart(Session s, String strFileName) throws Exception;
  int uploadPart(Session s, Upload u, int nPart, byte[] bytes) throws Exception;
  Upload uploadEnd(Session s, Upload u, long nSize, long nCRC) throws Exception;
}
