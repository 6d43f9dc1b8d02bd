// Stand-in for valdetor's framework (valdetor.snp), which is not available: only the members that NFP calls.
package valdetor.snp.client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import valdetor.snp.StreamConnection;

/**
 * Each startSend..endSend is one HTTP POST to the URL; the receive calls read its reply.
 */
public class URLConnection extends StreamConnection {
  URL url;

  public URLConnection(URL url) {
    super(null, null);
    this.url = url;
  }

  @Override
  public void endSend() throws IOException {
    HttpURLConnection http = (HttpURLConnection) url.openConnection();
    http.setRequestMethod("POST");
    http.setDoOutput(true);
    os = http.getOutputStream();
    super.endSend();
    os.close();
    is = http.getInputStream();
  }
}
