final class SampleFactory extends Component
{
	final Sample derive(int i, Sample sample)
	{
		try
		{
			if (i != 0)
				return null;
			return new SubBuffer(sample.sampleRate, sample.getCached(15), sample.looping);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
	}
}
