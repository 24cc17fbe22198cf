/*
 * Callbacks for inserted or removed item ranges and for single removals.
 */
package unnamed;

public interface ItemRangeListener {
	public void onRangeInserted(int index, int count);

	public void onRangeRemoved(int index, int count);
	public void onItemRemoved(int idx);
}
