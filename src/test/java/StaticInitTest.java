import java.io.File;

import org.junit.jupiter.api.Test;

class StaticInitTest {
	// Every class of the program loads without its static initialiser throwing, but ModulusHolder, whose hidden key is blank.
	@Test
	void everyClassInitialises() throws Exception {
		File classes = new File(client.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Only top-level classes are loaded. Class.forName with one argument also runs each static
		// initialiser.
		for (String name : classes.list())
			if (name.endsWith(".class") && !name.contains("$") && !name.equals("ModulusHolder.class"))
				Class.forName(name.substring(0, name.length() - 6));
	}
}
