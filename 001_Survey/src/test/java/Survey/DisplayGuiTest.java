package Survey;

import static Survey.GuiHelper.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

public class DisplayGuiTest
{
	DisplayGui display;

	@Before
	public void show()
	{
		Vector<SurveyParameters> surveys = new Vector<SurveyParameters>();
		surveys.add(new SurveyParameters(1, "Age?", null, null, SurveyParameters.OPEN_ENDED, new int[]{1}, false));
		// The trailing "xxOther" gives this question the Other button and text field that the
		// first test fills in.
		surveys.add(new SurveyParameters(2, "Colour?", null, new String[][]{{"Red", "xxOther"}}, SurveyParameters.SINGLE_CHOICE, new int[]{1, 2}, false));
		surveys.add(new SurveyParameters(3, "Pets?", null, new String[][]{{"Cat", "Dog", "Fish"}}, SurveyParameters.MULTIPLE_CHOICE, new int[]{1, 3}, false));
		display = new DisplayGui(surveys);
	}

	@Test
	public void getDataReturnsEachAnswerWithTheOtherText() throws Exception
	{
		((DModuleText)display.mods.get(0)).answer.setText("42");
		DModuleMultipleChoice colour = (DModuleMultipleChoice)display.mods.get(1);
		colour.other.setSelected(true);
		colour.otherField.setText("Green");
		button(display.mods.get(2), AbstractButton.class, "Cat").setSelected(true);
		button(display.mods.get(2), AbstractButton.class, "Fish").setSelected(true);

		assertArrayEquals(new String[][]{{"42"}, {"Other:Green"}, {"Cat", "Fish"}}, display.getData());
	}

	@Test
	public void getDataAsksBeforeLeavingQuestionsUnanswered() throws Exception
	{
		((DModuleText)display.mods.get(0)).answer.setText("42");

		// getData opens a modal question when answers are missing, so it runs on its own thread
		// while answer() replies from this one; get() waits for its return.
		FutureTask<String[][]> goBack = new FutureTask<String[][]>(display::getData);
		new Thread(goBack).start();
		answer("You have not answered question(s): 2 and 3.", null, JOptionPane.NO_OPTION);
		// NO goes back to the questions and yields null; YES goes on with each unanswered question
		// as a null row.
		assertNull(goBack.get());

		FutureTask<String[][]> goOn = new FutureTask<String[][]>(display::getData);
		new Thread(goOn).start();
		answer("You have not answered question(s): 2 and 3.", null, JOptionPane.YES_OPTION);
		assertArrayEquals(new String[][]{{"42"}, null, null}, goOn.get());
	}

	@Test
	public void mainWithoutSurveysDatSaysSo() throws Exception
	{
		// Deleting the file first means main meets no surveys.dat, whatever an earlier test saved.
		new File("surveys.dat").delete();
		new Thread(() -> DisplayGui.main(new String[0])).start();
		answer("Could not read surveys.dat", null, JOptionPane.OK_OPTION);
	}
}
