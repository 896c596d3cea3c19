/**
 * An interface with no methods, so implementing it requires nothing.
 */
interface Handler {
}
