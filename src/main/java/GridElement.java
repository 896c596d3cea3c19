/**
 * An interface that declares no methods, so implementing it adds no obligations.
 */
interface GridElement {
}
