/**
 * Extends BaseDecoder without adding any fields or methods.
 */
class ListNode extends BaseDecoder {
}
