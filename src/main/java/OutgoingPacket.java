/**
 * A BaseDecoder that carries the PacketBuffer of one outgoing packet, filled by PacketFactory.
 */
final class OutgoingPacket extends BaseDecoder {
	PacketBuffer buffer;
}
