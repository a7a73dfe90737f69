package unnamed;

/**
 * Renders the rows of an ItemList.
 */
public interface ItemRenderer
{
	Item appendItem(ItemList list, Object value, int index, boolean selected);

	Item getMoreText();
}
