/**
 * Abstract BaseDecoder subtype that adds only an int slot index for subclasses to use.
 */
abstract class AbstractWidget extends BaseDecoder
{

	int slotIndex;

	public AbstractWidget() {}

}
