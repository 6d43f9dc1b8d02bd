// Stand-in for valdetor's framework (valdetor.snp), which is not available: only the members that NFP calls.
package valdetor.snp;

import java.io.IOException;

/**
 * One end of a call: what is sent between startSend and endSend arrives at the
 * other end between startReceive and endReceive.
 */
public interface IConnection {
  void startSend() throws IOException;
  void endSend() throws IOException;
  void startReceive() throws IOException;
  void endReceive() throws IOException;
  void sendString(String s) throws IOException;
  String receiveString() throws IOException;
  void sendInteger(int n) throws IOException;
  int receiveInteger() throws IOException;
  void sendLong(long n) throws IOException;
  long receiveLong() throws IOException;
  void send(byte[] bytes) throws IOException;
  byte[] receive() throws IOException;
  void sendNoException() throws IOException;
  void sendException(Exception ex) throws IOException;
  void receiveAndThrowException() throws Exception;
}
