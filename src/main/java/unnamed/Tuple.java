/*
 * Positional accessors over a values array that subclasses allocate; getThird on a two-element
 * array throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public abstract class Tuple<Type> {
	public Type[] values = null;
	
	Tuple() {}
	
	public Type getFirst() {
		return values[0];
	}
	public Type getSecond() {
		return values[1];
	}
	public Type getThird() {
		return values[2];
	}
	
	public void setFirst(Type value) {
		values[0] = value;
	}
	public void setSecond(Type value) {
		values[1] = value;
	}
	public void setThird(Type value) {
		values[2] = value;
	}
}
