/*
 * Runs the instructions and comprehension quiz that a participant works through before the
 * decision task. The frame opens on a splash screen; the first press of the bottom button shows a
 * scrolling instructions page, and the same button stays disabled until that page is scrolled to
 * its end. After that, RunQuiz listeners rebuild the centre panel for each quiz page and rewire
 * the forward and back buttons. CheckAnswer grades the answers and enables forward movement once
 * every question on a page is correct. One betterBoolean per page holds that pass state, so a page
 * that was already passed comes back filled in. The last forward press hides the frame and hands
 * control to the Client.
 */
package ZentaVo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.Socket;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Instructions extends JFrame {
	private static final long serialVersionUID = 1L;

	static int QUIZ_QUESTIONS = 9;
	static int FIRST_PANE = 4;
	boolean debug = true;

	JTextField[] answer_boxes;
	JButton[] checkButton;
	JCheckBox[] question5boxes = new JCheckBox[5];
	/**
	 * One flag per page, indexed by the RunQuiz constants 0 to 4. Each QuizPanel is given the same
	 * object for its page, so the result of grading outlives the panel, which is discarded on
	 * every page change.
	 */
	betterBoolean[] canAdvance;

	Socket server;
	Client client;

	JPanel mainPanel;
	JPanel top;
	JPanel centerPanel;
	JPanel bottom;
	JPanel quizWrapper;

	JLabel splash;
	JScrollPane scroll;

	GridBagLayout layout;
	GridBagConstraints constraints;

	JButton start;
	JButton back;

	/**
	 * Each instance is bound to one page number. When fired, it replaces the centre content with
	 * that page and wires start and back to the instances for the next and previous pages.
	 */
	private class RunQuiz implements ActionListener {
		public final static int INSTRUCTIONS = 0;
		public final static int FIRST_PAGE = 1;
		public final static int SECOND_PAGE = 2;
		public final static int THIRD_PAGE = 3;
		public final static int FOURTH_PAGE = 4;

		/**
		 * Indexed by page constant. Entry 0 is empty because the instructions page shows no quiz
		 * image.
		 */
		private String[] fileLocation = { "", "/images/firstQuizImage.gif",
				"/images/secondQuizImage.gif", "/images/thirdQuizImage.gif",
				"/images/fourthQuizImage.gif" };

		private int page;

		public RunQuiz(int pageOf) {
			page = pageOf;
		}

		public void actionPerformed(ActionEvent e) {
			// The frame is taken from the clicked button's top-level ancestor and not from the
			// enclosing instance. Both are the same Instructions frame, since start and back live
			// only in this window.
			Instructions inst = (Instructions) ((JComponent) e.getSource())
					.getTopLevelAncestor();
			String newButtonText = "";

			// All listeners on both buttons are cleared first, so one click triggers exactly one
			// transition. Without this, listeners from earlier pages would pile up and fire
			// together.
			for (ActionListener listener : inst.start.getActionListeners())
				inst.start.removeActionListener(listener);
			for (ActionListener listener : inst.back.getActionListeners())
				inst.back.removeActionListener(listener);

			Component[] oldContents = inst.centerPanel.getComponents();
			for (Component comp : oldContents)
				inst.centerPanel.remove(comp);

			switch (page) {
			// Returning to the instructions clears the bottom bar, which removes the back button,
			// then puts start back alone. The scroll-to-bottom listener added in goToInstructions
			// is still attached to the scroll bar, and the flag it already set keeps start
			// enabled.
			case INSTRUCTIONS:
				oldContents = inst.bottom.getComponents();
				for (Component comp : oldContents)
					inst.bottom.remove(comp);

				newButtonText = "Continue";

				inst.start.addActionListener(new RunQuiz(FIRST_PAGE));
				// This flag is set only by the scroll listener once the text has been read to the
				// end.
				inst.start.setEnabled(inst.canAdvance[INSTRUCTIONS].getValue());

				inst.bottom.add(inst.start);

				inst.centerPanel.add(inst.scroll);

				inst.centerPanel.validate();
				inst.centerPanel.repaint();
				inst.bottom.validate();
				inst.bottom.repaint();
				inst.validate();
				inst.repaint();

				break;

			// The first JTextPane is the scenario text shown above all questions. Entry i+1 is the
			// prompt for answer group i, so text must hold at least answers.length + 1 panes.
			case FIRST_PAGE:
				JTextPane[] text = new JTextPane[3];
				for (int i = 0; i < text.length; i++) {
					text[i] = new JTextPane();
					text[i].setAlignmentX(JComponent.CENTER_ALIGNMENT);
					text[i].setEditable(false);
					text[i].setContentType("text/html");
				}

				text[0].setText("Suppose we have chosen this choice task to be the one that counts, and that you have decided that the gamble you like <i><u>most</u></i> is a 20 out of 100 chance of <font color=\"green\">gaining</font> $8.00");
				text[1].setText("If <b>r</b> turned out to be 10, how much would you get paid? Include the initial $20.");
				text[2].setText("If <b>r</b> turned out to be 90, how much would you get paid? Include the initial $20.");

				// A group with one string becomes a text field graded against that string. For
				// example, a 20% chance of gaining $8 with r = 10 pays 20 + 8 = 28.
				String[][] answers = new String[2][];
				answers[0] = new String[1];
				answers[0][0] = "28";
				answers[1] = new String[1];
				answers[1][0] = "20";

				// The panel for this page shares canAdvance[FIRST_PAGE], so grading inside the
				// panel can unlock start for this page.
				QuizPanel quiz = new QuizPanel(this.fileLocation[FIRST_PAGE], text,
						answers, Instructions.this.canAdvance[FIRST_PAGE]);
				inst.centerPanel.add(quiz);

				ActionListener newAL = new RunQuiz(SECOND_PAGE);
				newButtonText = "Continue to Part 2";
				inst.start.addActionListener(newAL);
				inst.start.setEnabled(inst.canAdvance[FIRST_PAGE].getValue());

				newAL = new RunQuiz(INSTRUCTIONS);
				inst.back.addActionListener(newAL);
				// Only this page adds the back button to the bottom bar. Pages two to four reuse
				// the button already placed there and only attach a new listener.
				inst.bottom.add(inst.back);

				inst.centerPanel.validate();
				inst.centerPanel.repaint();
				inst.bottom.validate();
				inst.bottom.repaint();

				break;

			case SECOND_PAGE:

				text = new JTextPane[4];
				for (int i = 0; i < text.length; i++) {
					text[i] = new JTextPane();
					text[i].setAlignmentX(JComponent.CENTER_ALIGNMENT);
					text[i].setEditable(false);
					text[i].setContentType("text/html");
				}

				text[0].setText("Suppose we have chosen this choice task to be the one that counts, and that you have decided that the gamble you like <i><u>most</u></i> is a 55 out of 100 chance of <font color=\"green\">gaining</font> $4.50");
				text[1].setText("If <b>r</b> turned out to be 10, how much would you get paid? Include the initial $20.");
				text[2].setText("If <b>r</b> turned out to be 90, how much would you get paid? Include the initial $20.");

				answers = new String[2][];
				answers[0] = new String[1];
				answers[0][0] = "24.5";
				answers[1] = new String[1];
				answers[1][0] = "20";

				quiz = new QuizPanel(this.fileLocation[SECOND_PAGE], text, answers,
						Instructions.this.canAdvance[SECOND_PAGE]);
				inst.centerPanel.add(quiz);

				newAL = new RunQuiz(THIRD_PAGE);
				newButtonText = "Continue to Part 3";
				inst.start.addActionListener(newAL);
				inst.start.setEnabled(inst.canAdvance[SECOND_PAGE].getValue());

				newAL = new RunQuiz(FIRST_PAGE);
				inst.back.addActionListener(newAL);

				inst.centerPanel.validate();
				inst.centerPanel.repaint();

				break;

			case THIRD_PAGE:

				text = new JTextPane[4];
				for (int i = 0; i < text.length; i++) {
					text[i] = new JTextPane();
					text[i].setAlignmentX(JComponent.CENTER_ALIGNMENT);
					text[i].setEditable(false);
					text[i].setContentType("text/html");
				}

				text[0].setText("Suppose we have chosen this choice task to be the one that counts, and that you have decided that the gamble you like <i><u>least</u></i> is a 40 out of 100 chance of <font color=\"red\">losing</font> $3.00");
				text[1].setText("Which of the following gambles can NOT be randomly picked for you to play?");
				text[2].setText("Suppose that the gamble we have chosen is a 25% chance of losing $3.75<p><p>If <b>r</b> turned out to be 10, how much would you get paid? Include the initial $20.");
				text[3].setText("If <b>r</b> turned out to be 90, how much would you get paid? Include the initial $20.");

				// Groups with more than one string become checkboxes, and a leading "!!" marks a
				// box that must be ticked. QuizPanel strips the marker. The arrays are rebuilt on
				// each visit, so removing the marker never affects a later visit.
				answers = new String[3][];
				answers[0] = new String[5];
				answers[0][0] = "!!38% chance of losing $3.10";
				answers[0][1] = "25% chance of losing $3.75";
				answers[0][2] = "70% chance of losing $1.50";
				answers[0][3] = "!!41% chance of losing $2.95";
				answers[0][4] = "43% chance of losing $2.85";
				answers[1] = new String[1];
				answers[1][0] = "16.25";
				answers[2] = new String[1];
				answers[2][0] = "20";

				quiz = new QuizPanel(this.fileLocation[THIRD_PAGE], text, answers,
						Instructions.this.canAdvance[THIRD_PAGE]);
				inst.centerPanel.add(quiz);

				newAL = new RunQuiz(FOURTH_PAGE);
				newButtonText = "Continue to Part 4";
				inst.start.addActionListener(newAL);
				inst.start.setEnabled(inst.canAdvance[THIRD_PAGE].getValue());

				newAL = new RunQuiz(SECOND_PAGE);
				inst.back.addActionListener(newAL);

				inst.centerPanel.validate();
				inst.centerPanel.repaint();

				break;

			case FOURTH_PAGE:
				text = new JTextPane[4];
				for (int i = 0; i < text.length; i++) {
					text[i] = new JTextPane();
					text[i].setAlignmentX(JComponent.CENTER_ALIGNMENT);
					text[i].setEditable(false);
					text[i].setContentType("text/html");
				}

				text[0].setText("Suppose we have chosen this choice task to be the one that counts, and that you have decided that the gamble you like <i><u>least</u></i> is a 75 out of 100 chance of <font color=\"red\">losing</font> $1.25");
				text[1].setText("Which of the following gambles can NOT be randomly picked for you to play?");
				text[2].setText("Suppose that the gamble we have chosen is a 75% chance of losing $1.25<p>Because you chose to eliminate this gamble from consideration,<p> we instead chose 90% chance of losing $0.50<p><p>If <b>r</b> turned out to be 10, how much would you get paid? Include the initial $20.");
				text[3].setText("If <b>r</b> turned out to be 90, how much would you get paid? Include the initial $20.");

				answers = new String[3][];
				answers[0] = new String[5];
				answers[0][0] = "90% chance of losing $0.50";
				answers[0][1] = "!!74% chance of losing $1.30";
				answers[0][2] = "!!77% chance of losing $1.15";
				answers[0][3] = "70% chance of losing $1.50";
				answers[0][4] = "72% chance of losing $1.40";
				answers[1] = new String[1];
				answers[1][0] = "19.5";
				answers[2] = new String[1];
				answers[2][0] = "20";

				quiz = new QuizPanel(this.fileLocation[FOURTH_PAGE], text, answers,
						Instructions.this.canAdvance[FOURTH_PAGE]);
				inst.centerPanel.add(quiz);

				// The last page has no next RunQuiz. Its forward action closes the instructions
				// and starts the decision stage instead.
				newAL = new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Instructions inst = (Instructions) ((JComponent) e
								.getSource()).getTopLevelAncestor();
						inst.setVisible(false);
						// Hiding comes first so the frame no longer shows once the Client's
						// decision maker takes over.
						inst.client.startDecisionMaker();
					}
				};
				inst.start.addActionListener(newAL);
				inst.start.setEnabled(inst.canAdvance[FOURTH_PAGE].getValue());

				newAL = new RunQuiz(THIRD_PAGE);
				inst.back.addActionListener(newAL);

				newButtonText = "Finished";

				inst.centerPanel.validate();
				inst.centerPanel.repaint();

				break;
			} // switch

			// Every case sets newButtonText, so the label always matches the action that was just
			// wired to start.
			inst.start.setText(newButtonText);
		} // actionPerformed
	} // class

	/**
	 * Grades either one text-field answer or one group of checkboxes. The constructor used decides
	 * the mode, and so which of field/answer or box is filled in.
	 */
	private class CheckAnswer implements ActionListener {
		private static final int TEXTFIELD_TYPE = -1;
		private static final int CHECKBOX_TYPE = -2;

		QuizPanel panel;
		JTextField field;
		CheckBox[] box;

		String answer;

		int type;

		public CheckAnswer(JTextField answerBox, String correctAnswer,
				QuizPanel panel) {
			field = answerBox;
			answer = correctAnswer;
			type = TEXTFIELD_TYPE;
			this.panel = panel;
		}

		public CheckAnswer(CheckBox[] boxes, QuizPanel panel) {
			box = boxes;
			type = CHECKBOX_TYPE;
			this.panel = panel;
		}

		/**
		 * The clicked button itself shows the result, as "Correct!" or "Try Again!".
		 * QuizPanel.canAdvance reads those labels back, so the label text is the grading state.
		 */
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();

			// Checkbox mode passes only when every box's selection equals its expected value. One
			// extra tick or one missing tick fails the whole group.
			if (type != TEXTFIELD_TYPE) {
				boolean correct = true;
				for (int i = 0; i < box.length; i++) {
					if ((box[i].isSelected()) != (box[i]
							.shouldBeSelected())) {
						correct = false;
						break;
					}
				}

				if (correct) { // all correct
					button.setText("Correct!");
					button.setForeground(Color.green.darker());
					// A page unlocks only after every check button on it shows "Correct!". Setting
					// allCorrect records this in the shared per-page flag in
					// Instructions.canAdvance.
					if (panel.canAdvance()) {
						((Instructions) panel.getTopLevelAncestor()).start
								.setEnabled(true);
						panel.allCorrect.setValue(true);
					}
				} else { // not all correct
					button.setText("Try Again!");
					button.setForeground(Color.red);
				}
			} else {
				// The trimmed input is accepted as the answer or "$" plus the answer.
				// Two-character answers also accept a ".00" suffix, so "20" matches "20.00" or
				// "$20.00". Four-character answers also accept one trailing zero, so "24.5"
				// matches "24.50" or "$24.50". A five-character answer like "16.25" matches only
				// "16.25" or "$16.25".
				String answerGiven = field.getText();
				if (answerGiven.trim().equals(answer)
						|| answerGiven.trim().equals("$" + answer)) {
					button.setText("Correct!");
					button.setForeground(Color.green.darker());
					if (panel.canAdvance()) {
						((Instructions) panel.getTopLevelAncestor()).start
								.setEnabled(true);
						panel.allCorrect.setValue(true);
					}
				} else if (answer.length() == 2
						&& (answerGiven.trim().equals(""
								+ "$" + answer + ".00") || answerGiven
								.trim().equals(answer + ".00"))) {
					button.setText("Correct!");
					button.setForeground(Color.green.darker());
					if (panel.canAdvance()) {
						((Instructions) panel.getTopLevelAncestor()).start
								.setEnabled(true);
						panel.allCorrect.setValue(true);
					}
				} else if (answer.length() == 4
						&& (answerGiven.trim().equals("$" + answer + "0") || answerGiven
								.trim().equals(answer + "0"))) {
					button.setText("Correct!");
					button.setForeground(Color.green.darker());
					if (panel.canAdvance()) {
						((Instructions) panel.getTopLevelAncestor()).start
								.setEnabled(true);
						panel.allCorrect.setValue(true);
					}
				} else {
					button.setText("Try Again!");
					button.setForeground(Color.red);
				}
			}
			Instructions.this.repaint();
			Instructions.this.validate();
		}
	}

	/**
	 * One quiz page: a fixed-size screenshot on the left and a scrolling column of questions on
	 * the right, laid out side by side on the X axis.
	 */
	private class QuizPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		String imageLocation;
		JTextPane[] questions;
		String[][] answers;
		int numberOfQuestions;

		/**
		 * This is the page's flag from Instructions.canAdvance. It is read here to pre-fill a page
		 * that was already passed, and CheckAnswer writes it.
		 */
		betterBoolean allCorrect;

		JLabel screenshot;
		JScrollPane quiz;

		JTextField[] answer_box;
		CheckBox[][] check_box;

		JButton[] checkButton;

		public QuizPanel(String imageFile, JTextPane[] questions,
				String[][] answers, betterBoolean allCorrect) {
			this.questions = questions;
			this.answers = answers;
			this.imageLocation = imageFile;
			this.allCorrect = allCorrect;
			// The number of answer groups, not the number of text panes, sets how many question
			// rows are built.
			numberOfQuestions = answers.length;

			this
					.setLayout(new BoxLayout(QuizPanel.this,
							BoxLayout.X_AXIS));
			this.setBackground(Color.white);
			this.setOpaque(true);

			createScreenshot();
			createQuiz();

			this.add(screenshot);
			this.add(quiz);
		}

		private void createScreenshot() {
			// The image is loaded as a classpath resource from the page's fileLocation path.
			screenshot = new JLabel(new ImageIcon(getClass().getResource(
					imageLocation)));
			screenshot.setPreferredSize(new Dimension(552, 482));
			screenshot.setMinimumSize(new Dimension(552, 482));
			screenshot.setMaximumSize(new Dimension(552, 482));
		}

		/**
		 * Builds one row per answer group. The row's prompt pane, the row itself and spacing
		 * struts are appended in order under the scenario text at questions[0].
		 */
		private void createQuiz() {
			// formatting boxes and panels
			JPanel content = new JPanel();
			content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
			content.setBackground(Color.white);
			content.setOpaque(true);

			content.setPreferredSize(new Dimension(618, 400));
			content.setMinimumSize(new Dimension(618, 500));
			content.setMaximumSize(new Dimension(618, 500));

			content.setBorder(BorderFactory.createLineBorder(Color.black));

			Component spacer = Box.createVerticalStrut(8);

			if (questions[0] != null) {
				content.add(questions[0]);
			}

			JPanel[] answering = new JPanel[numberOfQuestions];
			answer_box = new JTextField[numberOfQuestions];
			check_box = new CheckBox[numberOfQuestions][];
			checkButton = new JButton[numberOfQuestions];

			for (int i = 0; i < numberOfQuestions; i++) {
				answering[i] = new JPanel();
				answering[i].setOpaque(false);
				answering[i].setLayout(new BoxLayout(answering[i],
						BoxLayout.LINE_AXIS));
				answering[i].setMinimumSize(new Dimension(618, 30));
				answering[i].setAlignmentX(Component.LEFT_ALIGNMENT);
				answering[i].setAlignmentY(Component.TOP_ALIGNMENT);

				checkButton[i] = new JButton("Check Answer");
				checkButton[i].setAlignmentX(Component.LEFT_ALIGNMENT);
				checkButton[i].setAlignmentY(Component.TOP_ALIGNMENT);

				// On a revisit to a page that was already passed, every button starts as
				// "Correct!". canAdvance then stays true without the user re-answering.
				if (allCorrect.getValue()) {
					checkButton[i].setText("Correct!");
					checkButton[i].setForeground(Color.green.darker());
				}

				// The length of the group picks the input kind: exactly one string gives a text
				// field, and any other length gives a vertical list of checkboxes.
				if (answers[i].length != 1) {
					answering[i].setLayout(new BoxLayout(answering[i],
							BoxLayout.PAGE_AXIS));

					check_box[i] = new CheckBox[answers[i].length];

					for (int c = 0; c < check_box[i].length; c++) {
						// a leading "!!" marks a box that should be selected
						boolean trueOrFalse = false;
						// The marker is removed from the stored label so the checkbox shows plain
						// text. For example, "!!38% chance of losing $3.10" shows as "38% chance
						// of losing $3.10" and must be ticked.
						if (answers[i][c].startsWith("!!")) {
							answers[i][c] = answers[i][c].substring(2);
							trueOrFalse = true;
						}

						check_box[i][c] = new CheckBox(answers[i][c],
								trueOrFalse);
						check_box[i][c].setSelected(false);
						check_box[i][c].setOpaque(false);

						// Boxes start cleared, and only the expected ones are re-ticked when the
						// page was already passed. Wrong boxes are never pre-selected.
						if (allCorrect.getValue() && trueOrFalse) {
							check_box[i][c].setSelected(true);
						}

						answering[i].add(check_box[i][c]);
					}

					checkButton[i].addActionListener(new CheckAnswer(
							check_box[i], QuizPanel.this));
				} else {
					answer_box[i] = new JTextField();
					answer_box[i].setPreferredSize(new Dimension(150, 27));
					answer_box[i].setMinimumSize(new Dimension(150, 27));
					answer_box[i].setMaximumSize(new Dimension(150, 27));
					answer_box[i].setAlignmentX(Component.LEFT_ALIGNMENT);
					answer_box[i].setAlignmentY(Component.TOP_ALIGNMENT);

					// A page that was already passed shows the stored answer string in each field.
					if (allCorrect.getValue()) {
						answer_box[i].setText(answers[i][0]);
					}

					checkButton[i].addActionListener(new CheckAnswer(
							answer_box[i], answers[i][0], QuizPanel.this));

					answering[i].add(answer_box[i]);
				}

				answering[i].add(checkButton[i]);

				// questions[i + 1] is the prompt for group i, so the pane array must be at least
				// one longer than the answers array.
				content.add(questions[i + 1]);
				content.add(spacer);
				content.add(answering[i]);
				content.add(spacer);
				content.add(spacer);
			}

			// The two pages that have only text-field questions get an extra 310-pixel strut at
			// the bottom of the question column.
			if (imageLocation.equals("/images/firstQuizImage.gif")
					|| imageLocation.equals("/images/secondQuizImage.gif"))
				content.add(Box.createVerticalStrut(310));

			quiz = new JScrollPane(content);
			quiz.setPreferredSize(new Dimension(618, 500));
			quiz.setMinimumSize(new Dimension(618, 500));
			quiz.setMaximumSize(new Dimension(618, 500));
			quiz.setBorder(BorderFactory.createLineBorder(Color.black));
			quiz.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			quiz.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		}

		/**
		 * The method returns false as soon as any check button on the page is not labelled
		 * "Correct!". A panel with no buttons returns true.
		 */
		public boolean canAdvance() {
			for (JButton button : checkButton)
				if (!button.getText().equals("Correct!"))
					return false;

			return true;
		}
	}

	/**
	 * A checkbox that carries its own expected state, fixed when it is built from the "!!" marker,
	 * so CheckAnswer can compare each box without another lookup.
	 */
	private class CheckBox extends JCheckBox {
		private static final long serialVersionUID = 1L;
		private boolean isSelected;

		public CheckBox(String text, boolean isCorrect) {
			super(text);
			isSelected = isCorrect;
		}

		public boolean shouldBeSelected() {
			return isSelected;
		}
	}

	// cause you can't pass a boolean by reference.. blah
	private class betterBoolean {
		/**
		 * A mutable holder, so one flag object can be shared by the frame and a quiz panel, and a
		 * write through either one is seen by both.
		 */
		boolean value;

		public betterBoolean(boolean value) {
			this.value = value;
		}

		public boolean getValue() {
			return value;
		}

		public void setValue(boolean value) {
			this.value = value;
		}
	}

	// constructor
	public Instructions(Client client) {
		// The client is kept for the final hand-off to startDecisionMaker on the last quiz page.
		this.client = client;

		// Five flags, one for the instructions page and one for each of the four quiz pages. All
		// start false.
		canAdvance = new betterBoolean[5];
		for (int i = 0; i < canAdvance.length; i++)
			canAdvance[i] = new betterBoolean(false);

		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		// Undecorated mode can only be set before the frame becomes displayable, which is why
		// setVisible(true) comes last in the constructor.
		this.setUndecorated(true);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel
				.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
		mainPanel.setBackground(Color.white);
		mainPanel.setOpaque(true);

		top = new JPanel();
		top.setBackground(Color.white);
		top.setOpaque(true);
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));

		JPanel header1 = new JPanel();
		JLabel header1L = new JLabel(
				"University of California San Diego, Economics Department");
		header1.add(header1L);
		header1.setBackground(new Color(100, 149, 237));
		header1.setOpaque(true);

		JPanel header2 = new JPanel();
		JLabel header2L = new JLabel("Instructions");
		header2.add(header2L);
		header2.setBackground(new Color(255, 215, 0));
		header2.setOpaque(true);

		header1.setAlignmentX(Component.CENTER_ALIGNMENT);
		header2.setAlignmentX(Component.CENTER_ALIGNMENT);

		top.add(header1);
		top.add(header2);

		centerPanel = new JPanel();
		layout = new GridBagLayout();
		constraints = new GridBagConstraints();

		centerPanel.setLayout(layout);
		centerPanel.setBackground(Color.white);
		centerPanel.setOpaque(true);

		JPanel text = new JPanel();
		text.setLayout(new BoxLayout(text, BoxLayout.PAGE_AXIS));
		text.setBackground(Color.white);
		text.setOpaque(true);

		JLabel title = new JLabel(
				"<html><font size=+2>Experiment Instructions</font></html>");
		title.setHorizontalAlignment(SwingConstants.CENTER);
		title.setAlignmentX(Component.CENTER_ALIGNMENT);

		JLabel screenshot = new JLabel(new ImageIcon(getClass()
				.getResource("/images/instructionsImage.gif")));
		screenshot.setPreferredSize(new Dimension(553, 482));
		screenshot.setMinimumSize(new Dimension(553, 482));
		screenshot.setMaximumSize(new Dimension(553, 482));
		screenshot.setHorizontalAlignment(SwingConstants.CENTER);
		screenshot.setAlignmentX(Component.CENTER_ALIGNMENT);

		GamblePane demo = new GamblePane(new Gamble(0, 10, 0, 100, true,
				0), 0);

		JTextPane[] instructions = new JTextPane[6];
		for (int i = 0; i < instructions.length; i++) {
			instructions[i] = new JTextPane();
			instructions[i].setAlignmentX(Component.CENTER_ALIGNMENT);
			instructions[i].setEditable(false);
			instructions[i].setContentType("text/html");
		}

		instructions[0]
				.setText("<html><font face=\"Lucida Grande\" size=\"-1\"><p>We're paying you $10 for participating in this experiment. During the experiment you can add to this amount. Whether  you win more money will depend in part on your decisions and in part on chance. We will pay you your earnings in cash at the end. The stakes for the gambles, and the chances of winning, will vary. <p>During the experiment we will show you various gambles. The stakes for the gambles, and the chances of winning, will vary. <p>A gamble might look like this:<p></font></html>");
		instructions[1]
				.setText("<html><font face=\"Lucida Grande\" size=\"-1\"><p>This would mean you have a 45 out of 100, or 45% chance of winning $5.50, and a 55% chance of winning nothing.");
		instructions[2]
				.setText("<html><font face=\"Lucida Grande\" size=\"-1\"><p>In the experiment you will consider many choice tasks of gambles.  The gambles will differ according to the amount of money at stake, and the chances of winning that money. <p>For each set of gambles, you'll need to tell us which gamble in the you like the <b>most</b>. <p>A choice task of gambles might look like this.  Notice, you see all available gambles in the  choice task by moving the slider bar back and forth -- give it a try!<p> </font></html>");
		instructions[3]
				.setText("<html><font face=\"Lucida Grande\" size=\"-1\"><p><p>Notice that in this example, every time you try to increase the chance of gaining by 1 percentage point, you reduce the amount you would gain by $0.10. Likewise, each time you increase the amount you can gain by $1, you reduce the amount you gaining it by 10 percentage points (that is 1 divided by 10).  In choice tasks over gains, you will chose the gamble you like <b><u>most</u></b>.  ");
		instructions[4]
				.setText("<html><font face=\"Lucida Grande\" size=\"-1\"><p>During the experiment, we will show you a series of choice tasks like those above,  asking you to select your most preferred gamble for each choice task.<p>After you've made all your choices, your earnings will be decided as follows. We will randomly pick one of the choice tasks to be the \"choice task that counts,\" by drawing a card from a deck with a card representing each choice task. You will play the gamble that you liked most on the choice task. <p>Once we've picked a gamble, we will randomly pick an <i>r</i> from 1 to 100, and that r will determine the outcome of gamble you are playing, as follows:<ul><li>If the gamble you picked is over gains, then if <i>r</i> is less than the chance of gaining for the gamble you picked, you win the gamble.</li><li>If the gamble you picked is over loses, then if <i>r</i> is less than the chance of losing for the gamble that was picked, you lose the gamble.</li></ul><p>Since you don't know which choice task of gambles we will pick, you should treat each choice task as if it is the one that counts, and mark your choice as if you are choosing only from that choice task. ");

		text.add(title);
		text.add(instructions[0]);
		text.add(screenshot);
		text.add(instructions[1]);
		text.add(instructions[2]);
		text.add(demo);
		text.add(instructions[3]);
		text.add(instructions[4]);

		scroll = new JScrollPane(text);

		// The content is made 1700 pixels tall and the viewport at most 800. This gives the scroll
		// bar room to move, which the read-to-the-end check in goToInstructions depends on.
		text.setPreferredSize(new Dimension(1001, 1700));
		scroll.setMinimumSize(new Dimension(1018, 800));
		scroll.setMaximumSize(new Dimension(1018, 800));
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setBorder(BorderFactory.createLineBorder(Color.black));

		// These constraints are registered for scroll now, although scroll is not yet in
		// centerPanel. When it is added later, the GridBagLayout applies them and stretches it
		// vertically.
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.weightx = 1;
		constraints.weighty = 1;
		layout.setConstraints(scroll, constraints);

		splash = new JLabel(
				"<html><center><font size=+3>Welcome to the EconLab at UCSD</font><p><p><font size=+2>Please wait for instructions before continuing</font></center></html>");

		// The splash is the only thing shown at first. The instructions scroll pane takes its
		// place in goToInstructions.
		centerPanel.add(splash);

		bottom = new JPanel();
		bottom.setBackground(Color.white);
		bottom.setOpaque(true);

		start = new JButton("Wait before continuing");
		// The first press of start goes to goToInstructions. That method removes this listener by
		// taking index 0, so it must remain the first listener on start.
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((Instructions) ((JButton) e.getSource()).getTopLevelAncestor())
						.goToInstructions();
			}
		});
		bottom.add(start);

		// The back button is created here but is not placed in the bottom bar until the first quiz
		// page.
		back = new JButton("Back");

		mainPanel.add(top, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(bottom, BorderLayout.SOUTH);
		this.add(mainPanel);
		this.setVisible(true);
	} // Instructions(Client) constructor

	/**
	 * Shows a full-window waiting message and removes the bottom bar, so neither start nor back
	 * can be pressed.
	 */
	public void waitForNumber() {
		// A fresh centre panel replaces the old one, so the instructions or quiz components are
		// dropped and not just hidden.
		this.mainPanel.remove(centerPanel);
		mainPanel.remove(bottom);

		centerPanel = new JPanel();
		centerPanel.setBackground(Color.white);
		centerPanel.setOpaque(true);

		GridBagLayout layout2 = new GridBagLayout();
		GridBagConstraints constraints2 = new GridBagConstraints();

		JLabel jl = new JLabel(
				"<html><font size=+5>Please Wait Until Everyone has Finished</font></html>");

		centerPanel.setLayout(layout2);
		layout2.setConstraints(jl, constraints2);
		centerPanel.add(jl);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		this.validate();
	} // waitForNumber()

	private void goToInstructions() {
		this.centerPanel.remove(this.splash);
		this.centerPanel.add(this.scroll);
		// This removes the splash-screen listener, which is the only one added by the constructor.
		this.start.removeActionListener(this.start.getActionListeners()[0]);

		// From here, pressing start opens the first quiz page through the RunQuiz path.
		this.start.addActionListener(new RunQuiz(RunQuiz.FIRST_PAGE));

		// enable the button once the instructions are scrolled to the bottom
		scroll.getVerticalScrollBar().getModel().addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						// The scroll bar is at its end when value equals maximum minus extent. For
						// example, with a maximum of 1700 and an extent of 800, a value of 900
						// means the last part is in view.
						if (((BoundedRangeModel) e.getSource()).getMaximum()
								- ((BoundedRangeModel) e.getSource())
										.getExtent() == ((BoundedRangeModel) e
								.getSource()).getValue()) {
							// The flag is only ever set to true here. Scrolling back up later does
							// not lock the button again.
							canAdvance[RunQuiz.INSTRUCTIONS].setValue(true);
							start.setEnabled(canAdvance[RunQuiz.INSTRUCTIONS].getValue());
						}
					} // stateChanged
				});

		this.start.setText("Continue");
		// The button starts disabled, so the user has to scroll the instructions to the end before
		// going on.
		this.start.setEnabled(false);
		this.validate();
		this.repaint();
	} // goToInstructions()
}
