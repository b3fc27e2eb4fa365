/*
 * Abstract source of a single integer count that subclasses supply.
 */
package unnamed;

public abstract class CountProvider {
	
	public abstract int getCount();
}
