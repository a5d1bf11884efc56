/*
 * Runs one whole experiment once, before any test, with a saved two-question survey, a two-gamble
 * file and two clients, then checks each stage's output in turn. The tests share the static lab
 * and clients and run in name order, because answering the surveys and ending the experiment
 * happen inside the later tests. The lab is closed after the last test.
 */
package ZentaVo;

import static Survey.GuiHelper.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.security.Permission;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import Survey.DisplayGui;
import Survey.SurveyParameters;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One experiment, a server and two clients, checked stage by stage in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExperimentTest
{
	static Lab lab;
	static Client first;
	static Client second;

	@BeforeClass
	public static void run() throws Exception
	{
		saveSurvey(new SurveyParameters(1, "Age?", null, null, SurveyParameters.OPEN_ENDED, new int[]{1}, false),
				new SurveyParameters(2, "Colour?", null, new String[][]{{"Red", "xxOther"}}, SurveyParameters.SINGLE_CHOICE, new int[]{1, 2}, false));
		lab = new Lab("gain, 0, 10, 0, 100", "lose, 1, 5, 0, 100");
		first = lab.connect("A");
		second = lab.connect("B");
		// Choices go by each gamble's place in the file: A sets 30 on the first gamble and 70 on
		// the second, and B sets 80 and 20.
		lab.decide(first, 30, 70);
		lab.decide(second, 80, 20);
		// Chooses set 2 and random number 50; payOut cancels the number's dialog once before
		// entering it.
		lab.payOut(2, 50);
	}

	@AfterClass
	public static void close() throws Exception
	{
		lab.close();
	}

	/**
	 * Splits the first tab-separated line that starts with the id at or after the line equal to
	 * after, so a row is looked up inside one stage's section.
	 */
	static String[] row(List<String> lines, String after, String id)
	{
		for(String line : lines.subList(lines.indexOf(after), lines.size()))
			if(line.startsWith(id + "\t"))
				return line.split("\t");
		throw new AssertionError("no row for " + id);
	}

	@Test
	public void a_decisionsReachTheStageOneFile() throws Exception
	{
		// Columns 1 and 3 of each row hold that client's two decisions.
		List<String> lines = Lab.result("", "Stage 1");
		assertEquals("30", row(lines, "Stage 1", "A")[1]);
		assertEquals("70", row(lines, "Stage 1", "A")[3]);
		assertEquals("80", row(lines, "Stage 1", "B")[1]);
		assertEquals("20", row(lines, "Stage 1", "B")[3]);
	}

	@Test
	public void b_payoutFileEarningsAndDecisionPageAgreeOnTheChosenSet() throws Exception
	{
		List<String> payout = Lab.result("Payout", "A,", "B,");
		// The payout lines follow the first empty line, A's earnings first and then B's, each
		// after its id and a comma.
		double won = Double.parseDouble(payout.get(payout.indexOf("") + 1).replace("A,", ""));
		double lost = Double.parseDouble(payout.get(payout.indexOf("") + 2).replace("B,", ""));
		// With A's second decision of 70, the expected sum is 10 + 1 + 30 × 0.04 = 12.2, while B
		// is expected to get exactly 10.
		assertEquals(10 + 1 + (100 - 70) * 0.04, won, 1e-9);
		assertEquals(10, lost, 1e-9);

		NumberFormat money = NumberFormat.getCurrencyInstance();
		// The page of the gamble at index 1 shows the amount beyond 10, here 2.2 in the local
		// currency.
		for(GamblePane page : first.maingui.pages)
			if(page.data.getIndex() == 1)
				assertEquals(money.format(won - 10), page.money.getText());
		// The trailing space stops a longer amount from matching on its first digits.
		waitFor(() -> first.maingui.messages.getText().contains("earnings are " + money.format(won) + " "));
		waitFor(() -> second.maingui.messages.getText().contains("earnings are " + money.format(lost) + " "));
	}

	@Test
	public void c_eachClientsSurveyAnswersReachTheSurveysFile() throws Exception
	{
		// Each client's survey window is answered one at a time; which window is found first isn't
		// fixed, hence the either-way check below.
		for(String age : new String[]{"41", "42"})
		{
			Frame survey = frameWith(DisplayGui.class);
			onEdt(() -> {
				all(survey, JTextArea.class).get(0).setText(age);
				button(survey, JRadioButton.class, "Other").setSelected(true);
				all(survey, JTextField.class).get(0).setText("Green");
			});
			click(button(survey, JButton.class, "Submit"));
			// Submit must close the window, or frameWith would find the same one again.
			assertFalse(survey.isShowing());
		}
		List<String> lines = Lab.result("Surveys", "\t41\tOther:Green\t", "\t42\tOther:Green\t");
		assertTrue(lines.containsAll(Arrays.asList("A\t41\tOther:Green\t", "B\t42\tOther:Green\t"))
				|| lines.containsAll(Arrays.asList("A\t42\tOther:Green\t", "B\t41\tOther:Green\t")));
	}

	@Test
	public void d_endExperimentClosesTheClients() throws Exception
	{
		waitFor(() -> lab.gui.nextStep.isEnabled() && lab.gui.nextStep.getText().equals("End Experiment"));
		List<Integer> exits = Collections.synchronizedList(new ArrayList<Integer>());
		// Every permission is allowed, but each exit is recorded and refused, so the clients'
		// exits don't end the test JVM.
		System.setSecurityManager(new SecurityManager(){
			public void checkPermission(Permission p)
			{
			}
			public void checkExit(int status)
			{
				exits.add(status);
				throw new SecurityException("the test goes on");
			}
		});
		try {
			clickLater(lab.gui.nextStep);
			answer("Are you sure?", null, JOptionPane.YES_OPTION);
			// Two exits are expected, one for each client.
			waitFor(() -> exits.size() == 2);
		} finally {
			// Restored even on failure, so exits work again for the rest of the run.
			System.setSecurityManager(null);
		}
	}
}
