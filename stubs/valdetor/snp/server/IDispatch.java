// Stand-in for valdetor's framework (valdetor.snp), which is not available: only the members that NFP calls.
package valdetor.snp.server;

import valdetor.snp.IConnection;
import valdetor.snp.IEnvironment;

/**
 * Serves the calls of one dispatch class, once the registry has read its name.
 */
public interface IDispatch {
  void dispatch(IEnvironment env, IConnection c) throws Exception;
}
