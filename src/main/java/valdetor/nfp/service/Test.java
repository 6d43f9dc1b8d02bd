/*
 * Runs one session-based upload end to end against a local HTTP endpoint. It sets application
 * details on the Locator, opens a session and starts an upload. It then sends three parts while
 * counting the same bytes locally, finishes the upload and closes the session. The process exits
 * with 100 on success, or logs the exception and exits with -100.
 */
package valdetor.nfp.service;

import java.net.URL;

import valdetor.io.CRCValidate;
import valdetor.locator.Locator;
import valdetor.snp.IConnection;
import valdetor.snp.client.URLConnection;
import valdetor.util.Debug;

/**
 * Session based file transfer test.
 */
public class Test {

  public static void main(String[] args) {
    try {
      Locator.getInstance().setApplication("OASIS");
      Locator.getInstance().setApplicationRelease("W676A1");
      Locator.getInstance().setApplicationVersion("V2.7.1");
      Locator.getInstance().addParameter("TEST","TEST");

      // Get an end-point
      URL url = new URL("http://localhost:8080/NFP/upload");
      // This one connection carries every call below, one complete request and reply at a time.
      IConnection ic = new URLConnection(url);
      valdetor.nfp.service.client.ValdetorFilePost dsm = new valdetor.nfp.service.client.ValdetorFilePost(ic);

      // Get a session
      Session s = dsm.getSession("someuser", "mine", "password");

      // Start an upload for a filename
      Upload u = dsm.uploadStart(s, "test.txt");

      // Initialise counters
      int nPart = 1;
      // Counts exactly the bytes sent in each part, so the size and CRC passed to uploadEnd can
      // equal what the server counted itself. Leaving out a count call would make the server
      // refuse the upload.
      CRCValidate crc = new CRCValidate();

      // Upload first part
      nPart = dsm.uploadPart(s, u, nPart, "Hello".getBytes());
      // nPart now holds the value returned by uploadPart, which is the number the server expects
      // next: 2 after part 1.
      crc.count("Hello".getBytes());

      // Upload second part
      nPart = dsm.uploadPart(s, u, nPart, "\n".getBytes());
      crc.count("\n".getBytes());

      // Upload final part
      nPart = dsm.uploadPart(s, u, nPart, "World".getBytes());
      crc.count("World".getBytes());

      // Finalise upload
      u = dsm.uploadEnd(s, u, crc.getCount(), crc.getCRC());
      // u is replaced by the returned Upload, whose URL and status the server set on completion.
      System.out.println("URL: " + u.getstrURL());

      // Close session
      dsm.closeSession(s);

      System.exit(100);
    }
    catch (Exception ex) {
      Debug.getInstance().log(ex);
      System.exit(-100);
    }
  }
}
