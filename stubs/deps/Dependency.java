// Stand-in for a component's dependency: a type only.
package deps;

public class Dependency {
}
