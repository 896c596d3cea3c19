final class OutgoingPacket extends BaseDecoder {
	LookupTable type;
	PacketBuffer buffer;
}
