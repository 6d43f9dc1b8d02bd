// Stand-in for valdetor's framework (valdetor.snp), which is not available: only the members that NFP calls.
package valdetor.snp;

/**
 * What the server host hands to each call.
 */
public interface IEnvironment {
}
