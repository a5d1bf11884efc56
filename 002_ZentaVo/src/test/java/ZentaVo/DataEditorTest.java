/*
 * Writes a two-line gamble file, opens it in the data editor and presses Save, expecting the file
 * to come back with the same lines in the same order.
 */
package ZentaVo;

import static Survey.GuiHelper.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.Test;

public class DataEditorTest
{
	@Test
	public void saveKeepsGainsAndLosses() throws Exception
	{
		// One losing and one gaining line, so both kinds must survive the save.
		PrintWriter out = new PrintWriter("edited.txt");
		out.println("lose, 0, 5, 0, 100");
		out.println("gain, 0, 10, 0, 100");
		out.close();

		DataEditor editor = new DataEditor("edited");
		click(button(editor, JButton.class, "Save"));

		assertEquals(Arrays.asList("lose, 0, 5, 0, 100", "gain, 0, 10, 0, 100"), Files.readAllLines(new File("edited.txt").toPath()));
	}
}
