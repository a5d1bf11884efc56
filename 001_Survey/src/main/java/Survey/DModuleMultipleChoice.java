/*
 * Shows a multiple-choice question to a respondent and reports the chosen answers. The constructor
 * lays the options out in a grid of HEIGHT rows by WIDTH columns. Single-choice questions get
 * radio buttons in one ButtonGroup, and all other types get independent checkboxes. An option
 * whose text starts with "xx" becomes a write-in choice paired with a text field. getData reads
 * the selected labels back from whichever set of buttons was built.
 */
package Survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DModuleMultipleChoice extends DisplayModule
{
	private static final long serialVersionUID = -1121385660737262451L;
	
	/**
	 * other and otherField hold the write-in button and its field. If several options start with
	 * "xx", only the last one is kept here.
	 */
	AbstractButton other;
	JTextField otherField;
	ButtonGroup group;
	Vector<JCheckBox> group2;
	
	public DModuleMultipleChoice(SurveyParameters data, int index)
	{
		super(data, index);
		
		center.setLayout(new GridLayout(data.dimensions[SurveyParameters.HEIGHT], data.dimensions[SurveyParameters.WIDTH]));
		group = new ButtonGroup();
		group2 = new Vector<JCheckBox>();
		
		for(String[] row : data.options)
		{
			for(String option : row)
			{
				AbstractButton working;
				if(data.type == SurveyParameters.SINGLE_CHOICE)
				{
					working = new JRadioButton(option);
					group.add(working);
				}else
				{
					working = new JCheckBox(option);
					group2.add((JCheckBox)working);
				}
				working.setOpaque(true);
				working.setBackground(Color.white);
				if(option.startsWith("xx"))
				{
					// The "xx" prefix is dropped from the label, so "xxOther" shows as "Other".
					working.setText(option.substring(2));
					
					JPanel temp = new JPanel();
					temp.setLayout(new BoxLayout(temp, BoxLayout.X_AXIS));
					
					other = working;
					otherField = new JTextField(10);
					otherField.setMaximumSize(otherField.getPreferredSize());
					temp.setOpaque(true);
					temp.setBackground(Color.white);
					
					temp.setLayout(new BoxLayout(temp, BoxLayout.X_AXIS));
					temp.add(working);
					temp.add(otherField);
					temp.add(Box.createHorizontalGlue());
					center.add(temp);
				}else
				{
					center.add(working);
				}
			}
		}
		
		// The height is 20 plus the preferred heights of the top panel and the option grid.
		setMaximumSize(new Dimension(DisplayGui.MODULEWIDTH, 20 + top.getPreferredSize().height + center.getPreferredSize().height));
		
		validate();
		repaint();
	}
	
	@Override
	public String[] getData()
	{
		int i = 0;
		Vector<String> holder = new Vector<String>();
		// group is filled only for single-choice questions, so it holds only radio buttons and the
		// cast holds. For other types it is empty and this loop does nothing.
		Enumeration<AbstractButton> e = group.getElements();
		while(e.hasMoreElements())
		{
			JRadioButton working = (JRadioButton)e.nextElement();
			if(working.isSelected())
			{
				if(!working.equals(other))
				{
					holder.add(working.getText());
				}else
				{
					// A selected write-in answer is reported as label, colon, then typed text, for
					// example "Other:teal".
					holder.add(working.getText() + ":" + otherField.getText());
				}
			}
			i++;
		}
		
		for(JCheckBox jc : group2)
		{
			if(jc.isSelected())
			{
				if(!jc.equals(other))
				{
					holder.add(jc.getText());
				}else
				{
					holder.add(jc.getText() + ":" + otherField.getText());
				}
			}
		}
		
		// Returns null, not an empty array, when nothing is selected.
		if(holder.size() == 0)
			return null;
		String[] retVal = new String[holder.size()];
		for(int j = 0; j < retVal.length; j++)
		{
			retVal[j] = holder.get(j);
		}
		return retVal;
	}
}
