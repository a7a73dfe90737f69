package unnamed;

/**
 * The look of a form; the toolkit's defaults are used.
 */
public final class Theme
{
}
