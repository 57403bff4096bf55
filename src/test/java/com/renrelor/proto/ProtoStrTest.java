/*
 * Runs ProtoStr.main on temporary files and checks them rewritten in place: field numbers restart
 * at 1 per file but keep counting across messages, and each closing brace gets a comment with the
 * last number used.
 */
package com.renrelor.proto;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProtoStrTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each file is new under the rule's folder, which is cleared after every test.
	 */
	private File write(String text) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void renumbersEachFileFromOne() throws Exception {
		File a = write("message A {\n\t// optional {x}\n\toptional int32 x = 7; // note\n\toptional string y = 9;\n} // 5\nmessage E { }\nmessage B {\n\toptional bool z = 1;\n}\n");
		File b = write("message C {\n\toptional int32 w = 4;\n}\n");
		ProtoStr.main(new String[] { a.getPath(), b.getPath() });
		// x and y become 1 and 2, empty E repeats 2, B's z becomes 3, and the space before the
		// trailing note is dropped.
		assertEquals("message A {\n\t// optional {x}\n\toptional int32 x = 1;// note\n\toptional string y = 2;\n} // 2\nmessage E { } // 2\nmessage B {\n\toptional bool z = 3;\n} // 3\n", read(a));
		assertEquals("message C {\n\toptional int32 w = 1;\n} // 1\n", read(b));
	}

	@Test
	public void unsplittableLineReportsAndKeepsLinesBefore() throws Exception {
		File a = write("message A {\n\toptional int32 x = 1;\n=;optional\n\toptional int32 y = 2;\n}\n");
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Restored in finally so a failure cannot leave System.out redirected.
		System.setOut(new PrintStream(buf, true));
		try {
			ProtoStr.main(new String[] { a.getPath() });
		} finally {
			System.setOut(old);
		}
		// index=2 is the zero-based position of "=;optional"; only the two lines before it remain.
		assertEquals("context==;optional, index=2", buf.toString().trim());
		assertEquals("message A {\n\toptional int32 x = 1;\n", read(a));
	}
}
