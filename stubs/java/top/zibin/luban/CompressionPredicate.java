/* Stand-in for the Luban image compression library (not served by the Maven registry here):
 * decides per path whether a file is compressed (true) or passed through unchanged (false). */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
