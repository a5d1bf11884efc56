/*
 * Builds the editor window for a list of questions: a scrollable column of editor panels, one per
 * entry in the surveys vector, with controls to add a question, reorder the list and save.
 * Ordering works through each question's index field, which updateList reads as its wanted 1-based
 * position. updateList moves every entry whose index disagrees with where it sits. updateSize then
 * renumbers 1..n and rebuilds every panel. Save reorders first, checks each question, and calls
 * control.saveData only when none is flagged.
 */
package Survey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SurveyCreatorGui extends JFrame {
	private static final long serialVersionUID = 1958774088948790153L;
	public static final int WIDTH = 1000;
	public static final Dimension TOPSIZE = new Dimension(WIDTH-20,35);
	SurveyCreator control;
	Vector<SurveyParameters> surveys;
	/**
	 * Choices for the location dropdown: "End" first, then one number string for each question
	 * added with the Add button.
	 */
	Vector<String> location;
	/**
	 * One flag per question, grown in step with surveys and handed to every editor panel.
	 */
	Vector<Boolean> visible;
	/**
	 * Number of questions. It starts at the initial list size and is raised before each Add, so
	 * the new question's number equals its 1-based position.
	 */
	int index = 0;
	JPanel container;
	JScrollPane scrollPanel;
	JComboBox where;

	public SurveyCreatorGui(final Vector<SurveyParameters> surveys, SurveyCreator control)
	{
		this.surveys = surveys;

		this.control = control;
		visible = new Vector<Boolean>();
		for(SurveyParameters sp: surveys) {
			visible.add(true);
			index++;
		}

		JPanel mainPanel = new JPanel();
		add(mainPanel);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createLineBorder(Color.blue,2));

		//header labels shown at the top
		JPanel TopPanel = new JPanel();
		TopPanel.setLayout(new BoxLayout(TopPanel,BoxLayout.Y_AXIS));
		JPanel header1 = new JPanel();
		JLabel header1L = new JLabel("Westbrook College, Research Group");
		header1.add(header1L);
		header1.setBackground(new Color(100,149,237));
		header1.setOpaque(true);
		JPanel header2 = new JPanel();
		JLabel header2L = new JLabel("Survey Creator");
		header2.add(header2L);
		header2.setBackground(new Color(255,215,0));
		header2.setOpaque(true);
		header1.setAlignmentX(0.5f);header2.setAlignmentX(0.5f);
		TopPanel.add(header1);TopPanel.add(header2);

		JPanel CenterPanel = new JPanel();
		container = new JPanel();
		scrollPanel = new JScrollPane(container);
		container.setLayout(new BoxLayout(container,BoxLayout.Y_AXIS));
		scrollPanel.setPreferredSize(new Dimension(WIDTH+20,600));
		CenterPanel.add(scrollPanel);
		CenterPanel.setBackground(Color.white);
		CenterPanel.setOpaque(true);
		JPanel BottomPanel = new JPanel();
		BottomPanel.setLayout(new BoxLayout(BottomPanel,BoxLayout.X_AXIS));
		BottomPanel.setBackground(Color.white);
		BottomPanel.setOpaque(true);
		
		// These strings are compared in the Add listener, so they must stay the same in both
		// places.
		JComboBox chooseType = new JComboBox(new String[] {
				"Open-Ended"	,"Multiple Choice"});
		chooseType.setPreferredSize(new Dimension(150,20));
		chooseType.setMaximumSize(new Dimension(150,50));
		location = new Vector<String>();
		location.add("End");
		where = new JComboBox(location);
		where.setPreferredSize(new Dimension(100,15));
		where.setMaximumSize(new Dimension(100,20));


		JButton addQuestion = new JButton("Add");
		addQuestion.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				//add an empty question of the chosen type, optionally at the chosen location
				SurveyCreatorGui gui = (SurveyCreatorGui) ((JButton) e.getSource()).getTopLevelAncestor();
				// The type dropdown is found as the second child of the button row. chooseType
				// must therefore stay right after the first glue in BottomPanel.
				String type = (String) ((JComboBox) ((JButton) e.getSource()).getParent().getComponent(1)).getSelectedItem();
				// For example, with 4 questions the index becomes 5, "5" is offered as a location,
				// and the new entry sits at position 4, which get(gui.index-1) reads back.
				gui.location.add(""+ ++gui.index);
				gui.visible.add(true);
				CreatorModule temp;
				if(type.equals("Open-Ended")){
					// The open-ended question starts with a one-slot dimensions array holding
					// height 0, which Save flags until a height is set.
					gui.surveys.add(new SurveyParameters( gui.index, "", null, null, SurveyParameters.OPEN_ENDED, new int[1], false));
					temp = new CModuleText(gui.surveys.get(gui.index-1),gui.visible);
				}
				else {
					gui.surveys.add(new SurveyParameters( gui.index, "", null, null, SurveyParameters.SINGLE_CHOICE, null, false));
					temp = new CModuleMultipleChoice(gui.surveys.get(gui.index-1),gui.visible);
				}
				gui.container.add(temp);
				// Any location other than "End" (entry 0) overwrites the new question's wanted
				// position, and updateList moves it there. For example, choosing "2" makes it the
				// second question.
				if(gui.where.getSelectedIndex() != 0){
				    temp.data.index = Integer.parseInt((String)gui.where.getSelectedItem());
				    gui.updateList();
				}
				// The new panel does not appear until the container and scroll pane are laid out
				// again.
				gui.container.validate();
				gui.scrollPanel.validate();
			}

		});
		
		// let users edit the order the questions will appear
		JButton updateOrder = new JButton("Update List");
		updateOrder.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SurveyCreatorGui scg = (SurveyCreatorGui) ((JButton) e.getSource()).getTopLevelAncestor();
				scg.updateList();
			}			
		});

		//Simply saves the question from the creator -- some checks will be done
		JButton save = new JButton("Save");
		save.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SurveyCreatorGui scg = (SurveyCreatorGui) ((JButton) e.getSource()).getTopLevelAncestor();
				scg.updateList();
				SurveyParameters working;
				// Flags add up for highlight: 1 means the question text is empty, 2 means the
				// options are bad or the height is zero, so the sum is 1, 2 or 3.
				int message = 0;
				boolean errors = false;
				for(int i = 0; i < scg.surveys.size(); i++){
					working = scg.surveys.get(i);
					message = 0;
					if(working.question == null || working.question.equals("")) 
						message ++;
					if(working.type!= SurveyParameters.OPEN_ENDED){ // MC --- check options
						int count = 0;
						// Scans option rows until the first null or empty option, or until a
						// second option starting with "xx" (counted across all rows). Either case
						// adds 2 and stops both loops, so 2 is never added twice.
						for(String[] sa: working.options) {
							for(String s: sa) {
								if(s == null|| s.equals("")){
									message+=2;
									break;
								}
								if(s.startsWith("xx")){
									count++;
									if(count >= 2) {
										message += 2;
										break;
									}
								}
							}
							if(message >= 2) break;
						}
					}
					else if(working.dimensions[SurveyParameters.HEIGHT] == 0){ // open-ended
						message += 2;
					}
					if(message != 0) {
						errors = true;
						((CreatorModule) scg.container.getComponent(i)).highlight(message);
					}
				}
				if(!errors) scg.control.saveData(); //save data
			}
		});

		BottomPanel.add(Box.createHorizontalGlue());
		BottomPanel.add(chooseType);
		BottomPanel.add(new JLabel(" at Location: "));
		BottomPanel.add(where);
		BottomPanel.add(Box.createHorizontalGlue());
		BottomPanel.add(addQuestion);
		BottomPanel.add(updateOrder);
		BottomPanel.add(save);
		
		BottomPanel.add(Box.createHorizontalGlue());
		mainPanel.add(TopPanel,BorderLayout.NORTH);
		mainPanel.add(CenterPanel,BorderLayout.CENTER);
		mainPanel.add(BottomPanel,BorderLayout.SOUTH);
		setSize(new Dimension(WIDTH+200,800));
		setVisible(true);
	}

	/**
	 * Renumbers every question to its 1-based position and replaces all panels with fresh ones
	 * built from the current data.
	 */
	public void updateSize()
	{
		container.removeAll();
		for(int i = 0; i<surveys.size() ; i++)
		{
			surveys.get(i).index = i + 1;
			if(surveys.get(i).type == SurveyParameters.OPEN_ENDED){
				CModuleText temp = new CModuleText(surveys.get(i),visible);
				container.add(temp);
			} else {
				CModuleMultipleChoice temp = new CModuleMultipleChoice(surveys.get(i),visible);
				container.add(temp);
			}
		}
		container.validate();
		container.repaint();
	}

	/**
	 * Moves each question whose index differs from its 1-based position to that wanted position,
	 * then rebuilds the panels. For example, [A,B,C] with C.index 1 gives count 1; C is removed
	 * and inserted at 0, giving [C,A,B].
	 */
	public void updateList()
	{
		int count = 0;
		for(int i = 0; i < surveys.size(); i++)
			if (surveys.get(i).index != i+1) count++;
		// If nothing is out of place, the method returns before updateSize, so the panels are not
		// rebuilt.
		if (count == 0) return;
		else {
			int[] oldPositions = new int[count];
			SurveyParameters[] movedQuestions = new SurveyParameters[count];
			int index = 0;
			for(int i = 0; i < surveys.size(); i++){
				if (surveys.get(i).index != i+1) {
					oldPositions[index] = i;
					movedQuestions[index] = surveys.get(i);
					index++;
				}
			}

			//Remove Elements from questions
			for(int i = count; i>0;i--)
				surveys.remove(oldPositions[i-1]);
			//Sort the transfers
			quicksortList(oldPositions,movedQuestions,0,count-1);
			//Adding elements to questions
			for(int i = 0; i< count; i++) {
				// Inserting in ascending wanted order lets each question land at its target. A
				// target past the current end is clamped so the question is appended.
				if(movedQuestions[i].index -1 > surveys.size())
					movedQuestions[i].index = surveys.size() +1;
				surveys.add(movedQuestions[i].index -1, movedQuestions[i]);
			}
		} 
		updateSize();
		container.validate();
	}

	/**
	 * Quicksort over the inclusive range start..end, ordering by wanted index. An empty range
	 * (start > end) ends the recursion.
	 */
	private void quicksortList(int[] oldPositions, SurveyParameters[] movedQuestions,int start,int end){
		if (start > end) return;      // If start exceeds end, the algorithm is stopped
		
		int pivot = partition(oldPositions, movedQuestions,start,end);
	    quicksortList(oldPositions, movedQuestions, start, pivot - 1); // Sort the left partition
	    quicksortList(oldPositions, movedQuestions, pivot + 1, end); // Sort the right partition
	}

	private int partition(int[] oldPositions, SurveyParameters[] movedQuestions,int start,int end){
		// The last entry is the pivot. Entries with a smaller index move left of border, ties stay
		// to the right, and the pivot is then swapped into border.
		SurveyParameters pivot = movedQuestions[end];
		int border = start;

		for(int i = start; i < end; i++){
			if(movedQuestions[i].index < pivot.index)
			{
				//swap border, i
				swap(movedQuestions, border, i);
				swap(oldPositions,border++,i);
			}
		}
		swap(movedQuestions, border, end);
		swap(oldPositions,border,end);
		return border;
	}

	private static void swap(SurveyParameters[] array, int i, int j)
	{
		SurveyParameters temp = array[i];
		array[i] = array[j];
		array[j] = temp;
	}
	private static void swap(int[] array, int i, int j)
	{
		int temp = array[i];
		array[i] = array[j];
		array[j] = temp;
	}
}
