package Survey;

import static Survey.GuiHelper.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SurveyCreatorTest
{
	File saved = new File("surveys.dat");
	SurveyCreatorGui gui;

	@Before
	public void start() throws Exception
	{
		// Deleted first so the exists() checks reflect only what this test saved.
		saved.delete();
		SurveyCreator.main(new String[0]);
		gui = window(SurveyCreatorGui.class);
	}

	@After
	public void close() throws Exception
	{
		// Every frame is disposed, the display windows a test opened included, so the next test's
		// lookups find only its own.
		for(Frame f : Frame.getFrames())
			onEdt(f::dispose);
	}

	CreatorModule add(String type, String question) throws Exception
	{
		JButton add = button(gui, JButton.class, "Add");
		onEdt(() -> {
			((JComboBox)add.getParent().getComponent(1)).setSelectedItem(type);
			add.doClick();
		});
		// A new module is taken to be the last component of the container.
		CreatorModule module = (CreatorModule)gui.container.getComponent(gui.container.getComponentCount() - 1);
		type(module.question, question);
		return module;
	}

	@Test
	public void savedQuestionsReadBackInDisplayGui() throws Exception
	{
		type(((CModuleText)add("Open-Ended", "How old are you?")).size, "2");
		CModuleMultipleChoice choice = (CModuleMultipleChoice)add("Multiple Choice", "Favourite colour?");
		String[] options = {"Red", "Blue", "Green", "Black", "White", "Pink", "Grey", "xxOther"};
		onEdt(() -> {
			for(int i = 0; i < options.length; i++)
				choice.options.setValueAt(options[i], i / 4, i % 4);
		});
		// Focus-lost is fired on the table before Save, as when a user clicks away from it.
		leave(choice.options);
		click(button(gui, JButton.class, "Save"));
		assertTrue(saved.exists());

		DisplayGui.main(new String[0]);
		DisplayGui display = all(frameWith(DisplayGui.class), DisplayGui.class).get(0);
		assertEquals(2, display.surveys.size());
		assertEquals("How old are you?", display.surveys.get(0).question);
		assertEquals(2, display.surveys.get(0).dimensions[0]);
		assertEquals("Favourite colour?", display.surveys.get(1).question);
		assertArrayEquals(new String[][]{{"Red", "Blue", "Green", "Black"}, {"White", "Pink", "Grey", "xxOther"}}, display.surveys.get(1).options);
		assertEquals(2, display.mods.size());
	}

	@Test
	public void saveWritesNothingAndHighlightsIncompleteQuestions() throws Exception
	{
		CModuleText noSize = (CModuleText)add("Open-Ended", "Age?");
		CModuleText noQuestion = (CModuleText)add("Open-Ended", "");
		// Each module misses exactly one field, so only that field may turn red and the other must
		// stay white.
		type(noQuestion.size, "1");
		click(button(gui, JButton.class, "Save"));

		assertFalse(saved.exists());
		assertEquals(Color.white, noSize.question.getBackground());
		assertEquals(Color.red, noSize.size.getBackground());
		assertEquals(Color.red, noQuestion.question.getBackground());
		assertEquals(Color.white, noQuestion.size.getBackground());
	}

	@Test
	public void updateListOrdersQuestionsByTheirNumbers() throws Exception
	{
		add("Open-Ended", "A");
		add("Open-Ended", "B");
		// Renumbering C to 1 puts it ahead of A and B, giving the order CAB and indexes 1 to 3.
		type(add("Open-Ended", "C").number, "1");
		click(button(gui, JButton.class, "Update List"));

		String order = "";
		for(int i = 0; i < gui.surveys.size(); i++)
		{
			assertEquals(i + 1, gui.surveys.get(i).index);
			order += gui.surveys.get(i).question;
			assertEquals(gui.surveys.get(i).question, ((CreatorModule)gui.container.getComponent(i)).question.getText());
		}
		assertEquals("CAB", order);
	}

	@Test
	public void widenedChoicesGetEmptyColumnsThatARebuiltModuleKeeps() throws Exception
	{
		CModuleMultipleChoice choice = (CModuleMultipleChoice)add("Multiple Choice", "Colour?");
		onEdt(() -> choice.options.setValueAt("Red", 0, 0));
		leave(choice.options);
		List<JTextField> fields = all(choice, JTextField.class);
		JTextField width = fields.get(fields.size() - 1);
		onEdt(() -> {
			width.setText("5");
			// The width is set first by Enter through the action event, then by leaving the field;
			// both must add empty columns.
			width.postActionEvent();
		});
		assertNull(choice.options.getValueAt(0, 4));
		type(width, "6");
		assertNull(choice.options.getValueAt(0, 5));

		// Hide rebuilds the module in the same place, and the new one must keep all six columns
		// and the cell text.
		click(button(choice, JButton.class, "Hide"));
		CModuleMultipleChoice rebuilt = (CModuleMultipleChoice)gui.container.getComponent(0);
		assertEquals(6, rebuilt.options.getColumnCount());
		assertEquals("Red", rebuilt.options.getValueAt(0, 0));
		assertNull(rebuilt.options.getValueAt(0, 5));
	}
}
