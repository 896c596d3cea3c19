/**
 * Decoder subclass that only carries one NativeResource2 in its view field.
 */
final class ViewHolder extends BaseDecoder {
	NativeResource2 view;
}
