/**
 * Per-row mask: row r admits pixels rowOffsets[r] through rowOffsets[r]+rowLengths[r], past
 * clipLeft+maskX.
 */
final class SpanData extends SpanBase {
	int[] rowOffsets;
	int[] rowLengths;

	SpanData(int[] rowOffsets, int[] rowLengths) {
		this.rowOffsets = rowOffsets;
		this.rowLengths = rowLengths;
	}
}
