// Stand-in for valdetor's framework (valdetor.locator), which is not available: only the members that NFP calls.
package valdetor.locator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the application's identity and parameters.
 */
public class Locator {
  static Locator instance = new Locator();
  String strApplication;
  String strApplicationRelease;
  String strApplicationVersion;
  Map<String, String> parameters = new ConcurrentHashMap<>();

  public static Locator getInstance() {
    return instance;
  }

  public void setApplication(String _x) {
    strApplication = _x;
  }

  public void setApplicationRelease(String _x) {
    strApplicationRelease = _x;
  }

  public void setApplicationVersion(String _x) {
    strApplicationVersion = _x;
  }

  public void addParameter(String strName, String strValue) {
    parameters.put(strName, strValue);
  }
}
