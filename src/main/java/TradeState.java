/**
 * Holds one shared static TradeState reference in the field current.
 */
final class TradeState {
	static TradeState current;
}
