/* Stands in for a library's callback interface under its shrunk name. */
package d2;

public interface u_2 {
}
