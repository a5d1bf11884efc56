/*
 * Drives the participant instructions without a client. Scrolling to the end before the second
 * click opens the quiz, whose continue button stays disabled until each answer on the page is
 * checked right. A second test builds the instructions from classes packed into a jar. A fresh
 * window is made for each test and disposed after it.
 */
package ZentaVo;

import static Survey.GuiHelper.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JButton;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class QuizTest
{
	Instructions instructions = new Instructions(null);

	@After
	public void close() throws Exception
	{
		onEdt(instructions::dispose);
	}

	@Test
	public void continueOpensTheQuizWhoseNextPageWaitsForAllAnswersRight() throws Exception
	{
		click(instructions.start);
		JScrollBar bar = instructions.scroll.getVerticalScrollBar();
		onEdt(() -> bar.setValue(bar.getMaximum()));
		click(instructions.start);

		assertEquals("Continue to Part 2", instructions.start.getText());
		assertFalse(instructions.start.isEnabled());
		List<JTextField> answers = all(instructions.centerPanel, JTextField.class);
		List<JButton> checks = Lab.checks(instructions);
		assertEquals(2, answers.size());
		assertEquals(2, checks.size());

		// 27 is marked wrong but $28.00 is accepted, so the check takes a dollar sign and trailing
		// zeros.
		type(answers.get(0), "27");
		click(checks.get(0));
		assertEquals("Try Again!", checks.get(0).getText());

		type(answers.get(0), "$28.00");
		click(checks.get(0));
		assertEquals("Correct!", checks.get(0).getText());
		// One right answer out of two leaves Continue disabled.
		assertFalse(instructions.start.isEnabled());

		type(answers.get(1), "20");
		click(checks.get(1));
		assertTrue(instructions.start.isEnabled());
	}

	@Test
	public void instructionsBuildFromAJar() throws Exception
	{
		File jar = new File("zentavo-test.jar");
		// Compiled classes come from the classes directory under the working directory, each
		// stored under its relative path with forward slashes.
		Path classes = Paths.get("classes");
		try(JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for(Path p : (Iterable<Path>)Files.walk(classes).filter(Files::isRegularFile)::iterator)
			{
				out.putNextEntry(new JarEntry(classes.relativize(p).toString().replace(File.separatorChar, '/')));
				Files.copy(p, out);
			}
		}
		// The platform loader as parent keeps the test's own copies of the classes out, so
		// Instructions, Client and whatever they load resolve only from the jar.
		URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, ClassLoader.getPlatformClassLoader());
		// A null client is enough here; the test passes if construction throws nothing.
		Frame fromJar = (Frame)loader.loadClass("ZentaVo.Instructions").getConstructor(loader.loadClass("ZentaVo.Client")).newInstance((Object)null);
		onEdt(fromJar::dispose);
	}
}
