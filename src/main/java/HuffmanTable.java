final class HuffmanTable
{
	short count;
	short bytes[];
	byte lengths[];
	short offsets[];
	short codes[];
	short starts[];
	short ends[];
	int extra[];
	int values[];
	short indices[];
	short flag;

	public HuffmanTable()
	{
	}
}
