/**
 * Returns a Voice for a given index; implementers define the lookup.
 */
interface VoiceProvider {
    public abstract Voice getVoice(int idx);
}
