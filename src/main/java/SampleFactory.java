/**
 * derive returns null unless its first argument is zero; otherwise it returns a SubBuffer built
 * from the sample's key, cached data and size.
 */
final class SampleFactory extends Component
{
	final Sample derive(int dummy, Sample sample)
	{
		try
		{
			if (dummy != 0)
				return null;
			return new SubBuffer(sample.key, sample.getCached(15), sample.size);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
	}
}
