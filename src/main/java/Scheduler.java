/**
 * An empty interface; implementing it adds no methods to satisfy.
 */
interface Scheduler {
}
