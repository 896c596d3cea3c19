/**
 * Marker type that adds nothing to the SoundSink contract it extends.
 */
interface Drawable extends SoundSink
{
}
