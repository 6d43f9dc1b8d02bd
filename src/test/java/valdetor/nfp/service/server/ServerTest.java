/*
 * Drives NFP calls end to end through a server that Server.main starts once for the whole class,
 * with the temporary folder as its upload folder. Calls go over HTTP, where each call is one POST,
 * and over a kept-open socket. Both transports share uploadHelloWorld, and the error test mixes
 * them on one session.
 */
package valdetor.nfp.service.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdetor.io.CRCValidate;
import valdetor.nfp.service.Session;
import valdetor.nfp.service.Upload;
import valdetor.nfp.service.client.ValdetorFilePost;
import valdetor.snp.client.SocketConnection;
import valdetor.snp.client.URLConnection;

/**
 * NFP's calls through Server, as its main starts it, and the client stub.
 */
public class ServerTest {
  static final int HTTP_PORT = 18080;
  static final int SOCKET_PORT = 18081;

  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  @BeforeClass
  public static void startServer() throws Exception {
    // main returns once both listeners are up, so the tests can connect right away; the server
    // threads keep running until the JVM exits.
    Server.main(new String[] {"" + HTTP_PORT, "" + SOCKET_PORT, folder.getRoot().getPath()});
  }

  static ValdetorFilePost http() throws Exception {
    return new ValdetorFilePost(new URLConnection(new URL("http://localhost:" + HTTP_PORT + "/NFP/upload")));
  }

  /** Test's own flow: three parts, then the end with size and CRC; the URL's file holds them. */
  static void uploadHelloWorld(ValdetorFilePost dsm, Session s) throws Exception {
    Upload u = dsm.uploadStart(s, "test.txt");
    // uploadPart returns the next expected part number: it starts at 1, and the three parts leave
    // it at 4.
    int nPart = 1;
    CRCValidate crc = new CRCValidate();
    for (String strPart : new String[] {"Hello", "\n", "World"}) {
      nPart = dsm.uploadPart(s, u, nPart, strPart.getBytes());
      crc.count(strPart.getBytes());
    }
    assertEquals(4, nPart);
    // The count is 11 bytes (5 + 1 + 5), and the CRC-32 is taken over the same bytes in the same
    // order.
    u = dsm.uploadEnd(s, u, crc.getCount(), crc.getCRC());
    assertEquals("Hello\nWorld", new String(Files.readAllBytes(Paths.get(new URI(u.getstrURL())))));
  }

  @Test
  public void uploadOverHttp() throws Exception {
    ValdetorFilePost dsm = http();
    Session s = dsm.getSession("someuser", "mine", "password");
    assertEquals(65536, dsm.getMaxPacketLength(s));
    uploadHelloWorld(dsm, s);
    dsm.closeSession(s);
    assertThrows(Exception.class, () -> dsm.getMaxPacketLength(s));

    // A server restarted on the same folder overwrites none of the files uploaded before it
    File restartFolder = folder.newFolder();
    // Calls the service class directly, with a null environment and no server.
    ValdetorFilePost_impl first = new ValdetorFilePost_impl(restartFolder);
    Upload u = first.uploadStart(null, first.getSession(null, "someuser", "mine", "password"), "test.txt");
    ValdetorFilePost_impl restarted = new ValdetorFilePost_impl(restartFolder);
    // The second instance on the same folder must pick a different file for the same name.
    assertNotEquals(u.getstrURL(), restarted.uploadStart(null, restarted.getSession(null, "someuser", "mine", "password"), "test.txt").getstrURL());
  }

  @Test
  public void uploadOverSocket() throws Exception {
    // Keeps one socket open for every call until closeSocket.
    ValdetorFilePost dsm = new ValdetorFilePost("localhost", SOCKET_PORT);
    Session s = dsm.getSession("someuser", "mine", "password");
    uploadHelloWorld(dsm, s);
    dsm.closeSession(s);
    dsm.closeSocket();
  }

  @Test
  public void errorsComeBackToTheClient() throws Exception {
    ValdetorFilePost dsm = http();
    assertThrows(Exception.class, () -> dsm.getSession("", "mine", "password"));
    Session s = dsm.getSession("someuser", "mine", "password");

    Upload u = dsm.uploadStart(s, "parts.txt");
    assertThrows(Exception.class, () -> dsm.uploadPart(s, u, 2, "Hello".getBytes()));
    // 65537 bytes is one more than the 65536 maximum packet length.
    assertThrows(Exception.class, () -> dsm.uploadPart(s, u, 1, new byte[65537]));
    assertEquals(2, dsm.uploadPart(s, u, 1, "Hello".getBytes()));
    // A CRC of 0 for the five bytes sent makes the end fail, and the message names the size. The
    // lines after it check that no file is left and that no more parts are taken.
    Exception ex = assertThrows(Exception.class, () -> dsm.uploadEnd(s, u, 5, 0));
    assertTrue(ex.getMessage().contains("size 5"));
    assertFalse(new File(new URI(u.getstrURL())).exists());
    assertThrows(Exception.class, () -> dsm.uploadPart(s, u, 2, "World".getBytes()));

    // A function that the server does not know, then a known call on the same socket
    SocketConnection c = new SocketConnection("localhost", SOCKET_PORT);
    // Builds a raw call by hand: the dispatch class name, then a function name that the server
    // does not know, in one frame.
    c.startSend();
    c.sendString("ValdetorFilePost");
    c.sendString("noSuchFunction_9_0");
    c.endSend();
    c.startReceive();
    ex = assertThrows(Exception.class, c::receiveAndThrowException);
    assertTrue(ex.getMessage().contains("Unknown function: noSuchFunction_9_0"));
    // The same socket still serves a known call, because each call is read as a whole frame. The
    // session from the HTTP calls works here as well.
    assertEquals(65536, new ValdetorFilePost(c).getMaxPacketLength(s));
    c.close();
  }
}
