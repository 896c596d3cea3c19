/**
 * Offers one shared instance, unsignedByte, and has no other members.
 */
final class DataType {
	static final DataType unsignedByte = new DataType();
}
