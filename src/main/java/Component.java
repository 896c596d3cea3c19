// Makes a keyed cache entry from another (SampleFactory); not java.awt.Component.
abstract class Component {
	abstract Sample derive(int dummy, Sample sample);
}
