/**
 * One shared NodeList, active, created when the class loads.
 */
final class GroupRegistry {
	static NodeList active = new NodeList();
}
