// One of a record's three horizontal placements, looked up by ordinal through ModelTable.
final class Model2 {
	static Object cached;
}
