// An item container: parallel item ids and amounts.
final class ItemContainer extends BaseDecoder {
	int id;
	int[] itemIds;
	int[] amounts;
}
