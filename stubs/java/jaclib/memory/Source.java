// Stand-in for jaclib's memory source type (outside library).
package jaclib.memory;

public interface Source {
}
