package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The config rules behind FcBootstrap's merge: the bundled defaults, then the user's values over
 * them, the merged values written back into the defaults model, which is compared with the user's
 * file.
 */
class BootConfigTest {
	@TempDir
	Path dir;

	static ConfigSource read(String text) throws Exception {
		return CodeUtil.readConfig(new BufferedReader(new StringReader(text)), "miteren.ini");
	}

	@Test
	void userValuesWinAndOnlyADifferingFileIsRewritten() throws Exception {
		ConfigSource defaults = CodeUtil.open(getClass().getClassLoader(), "miteren/config.ini");
		ModConfig2 config = new ModConfig2();
		CodeUtil.parseInto(defaults, config);
		// The bundled default is false, so the true asserted below proves the user's value won.
		assertFalse(config.font.enlargeUnicode);

		// a user file with one changed value and one key left out
		ConfigSource input = read("disabledQuirks = mixin:lclReflect, randomthings:cwCommonSuper\n[font]\n  enlargeUnicode=true\n[general]\nasyncCulling = true\n");
		// Parsed into the same object, so a key the user left out, such as disableAnimations,
		// keeps its default.
		CodeUtil.parseInto(input, config);
		CodeUtil.applyValues(config, config.getClass(), defaults);
		assertEquals(Arrays.asList("mixin:lclReflect", "randomthings:cwCommonSuper"), config.disabledQuirks);
		assertTrue(config.font.enlargeUnicode && config.general.asyncCulling && !config.general.disableAnimations);
		// The merged model differs from the user's file because a key was missing, and that
		// difference is what calls for a rewrite.
		assertNotEquals(defaults, input);

		// written back: user values, every key, the bundled comments; read again, it equals the model
		Path file = dir.resolve("miteren.ini");
		CodeUtil.writeConfig(defaults, file);
		String text = new String(Files.readAllBytes(file), "UTF-8");
		assertTrue(text.startsWith("# Miteren settings."), text);
		assertTrue(text.contains("[font]\nenlargeUnicode = true\n") && text.contains("disableAnimations = false"), text);
		assertEquals(defaults, CodeUtil.openFile(file));

		// the same settings with other spacing and blank lines are equal: no rewrite
		assertEquals(CodeUtil.openFile(file), read(text.replace(" = ", "=").replace("\n[", "\n\n\n[")));
	}

	@Test
	void malformedLinesAndRefusedValuesGiveTheirLine() throws Exception {
		LineParseException e = assertThrows(LineParseException.class, () -> read("# c\n[font\n"));
		assertEquals("miteren.ini:2: unterminated section header", e.getMessage());
		assertEquals(3, assertThrows(LineParseException.class, () -> read("a = 1\n\nno value\n")).line);

		e = assertThrows(LineParseException.class, () -> CodeUtil.parseInto(read("[general]\n\nasyncCulling = yes\n"), new ModConfig2()));
		assertEquals("miteren.ini:3: expected true or false for asyncCulling, got yes", e.getMessage());

		// constraint annotations refuse through their validators (TypeRegistry)
		TypeRegistry.byName.put(TriState.class, TriState.serializer);
		Limited limited = new Limited();
		// In the file the key is mode, the name from NamedField, not triState.
		CodeUtil.parseInto(read("count = 4\nratio = 0.5\nmode = Auto\n"), limited);
		assertEquals(4, limited.count);
		assertEquals(TriState.AUTO, limited.triState);
		// 11 is above the RangeHint max of 10; the failing line is 1.
		assertEquals(1, assertThrows(LineParseException.class, () -> CodeUtil.parseInto(read("count = 11\n"), limited)).line);
		assertEquals(2, assertThrows(LineParseException.class, () -> CodeUtil.parseInto(read("\nratio = 1.5\n"), limited)).line);
	}

	public static class Limited {
		@RangeHint(min = 0, max = 10)
		public int count;

		@DefaultHolder
		public double ratio;

		@NamedField(name = "mode")
		public TriState triState = TriState.FALSE;
	}
}
