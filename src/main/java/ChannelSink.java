/**
 * Declares no members beyond those inherited from SoundSink.
 */
interface ChannelSink extends SoundSink
{
}
