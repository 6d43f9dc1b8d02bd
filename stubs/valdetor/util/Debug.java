// Stand-in for valdetor's framework (valdetor.util), which is not available: only the members that NFP calls.
package valdetor.util;

/**
 * Writes what goes wrong to standard error.
 */
public class Debug {
  static Debug instance = new Debug();

  public static Debug getInstance() {
    return instance;
  }

  public void log(Exception ex) {
    ex.printStackTrace();
  }
}
