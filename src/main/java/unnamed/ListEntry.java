package unnamed;

/**
 * An item that a form can take off again, such as a result list.
 */
public interface ListEntry extends Item
{
}
