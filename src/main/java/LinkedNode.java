/**
 * A singly linked node carrying key, index, tag and value, with volatile status and data; status
 * starts at zero.
 */
public class LinkedNode
{

	public volatile int status;
	public int value;
	public volatile Object data;
	int key;
	int index;
	LinkedNode next;
	Object tag;

	public LinkedNode()
	{
		status = 0;
	}
}
