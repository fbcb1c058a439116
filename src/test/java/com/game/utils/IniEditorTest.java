/*
 * Tests IniEditor on GBK files with CRLF lines: lookups ignore the case of section and key,
 * comment lines are not stored, and write emits sections sorted by name while dropping comments.
 * run() reloads the file when its modified time has changed, replacing the whole contents.
 */
package com.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniEditorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final Charset GBK = Charset.forName("GBK");

	@Test
	public void loadsSetsWritesAndReloadsAChangedFile() throws Exception {
		final File file = tmp.newFile("server.ini");
		// Covers an ASCII ';' comment, a full-width '；' comment and a value that itself contains
		// '=', so only the first '=' splits key from value.
		Files.write(file.toPath(), ("; 注释\r\n[Server]\r\nName=一区\r\nPort=7000\r\nUrl=a=b\r\n；全角注释\r\n[Other]\r\nOn=true\r\n").getBytes(GBK));
		// Distinct explicit timestamps make the later rewrite look newer to run().
		file.setLastModified(1000000L);

		final IniEditor ini = new IniEditor();
		ini.load(file);
		assertEquals("一区", ini.getString("server", "NAME"));
		assertEquals(7000, ini.getInt("SERVER", "port"));
		assertEquals("a=b", ini.getString("Server", "Url"));
		assertEquals(true, ini.getBool("other", "on"));
		assertEquals(5, ini.getInt("Server", "Missing", 5));
		// The comment line did not become a key.
		assertNull(ini.getString("Server", ";"));

		ini.setValue("server", "port", 7100);
		ini.setValue("New", "Key", "值");
		ini.write(file);
		final String written = new String(Files.readAllBytes(file.toPath()), GBK);
		// The key first written as Port keeps that case after setting it as "port".
		assertEquals("[New]\r\nKey=值\r\n[Other]\r\nOn=true\r\n[Server]\r\nName=一区\r\nPort=7100\r\nUrl=a=b\r\n", written);

		// an edit on disk is picked up by the reload, a section dropped from the file is gone
		Files.write(file.toPath(), "[Server]\r\nPort=8000\r\n".getBytes(GBK));
		file.setLastModified(2000000L);
		ini.run();
		assertEquals(8000, ini.getInt("server", "port"));
		// The reload drops Other because the file no longer has it.
		assertNull(ini.getString("Other", "On"));
	}

	@Test
	public void aKeyBeforeTheFirstSectionLeavesTheSectionsLoaded() throws Exception {
		final File file = tmp.newFile("top.ini");
		Files.write(file.toPath(), "Top=1\r\n[Server]\r\nPort=7000\r\n".getBytes(GBK));
		final IniEditor ini = new IniEditor();
		ini.load(file);
		// A key ahead of any section does not stop the sections after it from loading.
		assertEquals(7000, ini.getInt("Server", "Port"));
	}
}
