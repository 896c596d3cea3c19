/**
 * Holds one shared int counter, pairRequests, which starts at zero.
 */
final class PacketStats {
	static int pairRequests;
}
