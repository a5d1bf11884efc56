package ZentaVo;

import static Survey.GuiHelper.*;
import static org.junit.Assert.*;

import java.util.List;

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

		type(answers.get(0), "27");
		click(checks.get(0));
		assertEquals("Try Again!", checks.get(0).getText());

		type(answers.get(0), "$28.00");
		click(checks.get(0));
		assertEquals("Correct!", checks.get(0).getText());
		assertFalse(instructions.start.isEnabled());

		type(answers.get(1), "20");
		click(checks.get(1));
		assertTrue(instructions.start.isEnabled());
	}
}
