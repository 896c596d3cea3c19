// Kept by WorldScene.init; nothing of it is used yet.
final class AnimationLoader {
}
