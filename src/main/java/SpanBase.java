/**
 * Abstract base with no members; SoftwareSprite.blit casts it to SpanData.
 */
abstract class SpanBase {
}
