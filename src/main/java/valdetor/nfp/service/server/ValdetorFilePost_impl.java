package valdetor.nfp.service.server;

import valdetor.nfp.service.Session;
import valdetor.nfp.service.Upload;
import valdetor.snp.IEnvironment;

public class ValdetorFilePost_impl {
  public Session getSession(IEnvironment env, String strUser, String strSystemID, String strPassKey) throws Exception {
    Session _R = null;
    return _R;
  }

  public void closeSession(IEnvironment env, Session s) throws Exception {
  }

  public int getMaxPacketLength(IEnvironment env, Session s) throws Exception {
    int _R = -1;
    return _R;
  }

  public Upload uploadStart(IEnvironment env, Session s, String strFileName) throws Exception {
    Upload _R = null;
    return _R;
  }

  public int uploadPart(IEnvironment env, Session s, Upload u, int nPart, byte[] bytes) throws Exception {
    int _R = -1;
    return _R;
  }

  public Upload uploadEnd(IEnvironment env, Session s, Upload u, long nSize, long nCRC) throws Exception {
    Upload _R = null;
    return _R;
  }


}
