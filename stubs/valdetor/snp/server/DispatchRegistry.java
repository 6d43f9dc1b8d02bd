// Stand-in for valdetor's framework (valdetor.snp), which is not available: only the members that NFP calls.
package valdetor.snp.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import valdetor.snp.IConnection;
import valdetor.snp.IEnvironment;

/**
 * The dispatch classes by name, and the server's entry for each call.
 */
public class DispatchRegistry {
  static DispatchRegistry instance = new DispatchRegistry();
  Map<String, IDispatch> dispatches = new ConcurrentHashMap<>();

  public static DispatchRegistry getInstance() {
    return instance;
  }

  public void setDispatch(String strName, IDispatch d) {
    dispatches.put(strName, d);
  }

  /**
   * Reads the dispatch class name that the client sends first and runs that
   * dispatch; what goes wrong goes back to the client as its exception.
   */
  public void dispatch(IEnvironment env, IConnection c) throws Exception {
    c.startReceive();
    try {
      String strName = c.receiveString();
      IDispatch d = dispatches.get(strName);
      if (d == null) {
        throw new Exception("Unknown dispatch class: " + strName);
      }
      d.dispatch(env, c);
    }
    catch (Exception ex) {
      c.startSend();
      c.sendException(ex);
      c.endSend();
    }
  }
}
