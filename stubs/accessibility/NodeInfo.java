// Stand-in for an accessibility library's node info: a type only.
package accessibility;

public class NodeInfo {
}
