package unnamed;

/**
 * Anything that can be placed on a Form or Panel.
 */
public interface Item
{
}
