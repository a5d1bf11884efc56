/*
 * Adds a free-text answer box under the question header, sized to the question's height setting
 * and 40 columns, and reports what was typed.
 */
package Survey;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

public class DModuleText extends DisplayModule {
	private static final long serialVersionUID = -9065806849494279049L;
	JTextArea answer;

	public DModuleText(SurveyParameters data,int index)
	{
		super(data,index);
		answer = new JTextArea(data.dimensions[SurveyParameters.HEIGHT],40);
		answer.setMaximumSize(answer.getPreferredSize());
		answer.setBorder(BorderFactory.createLineBorder(Color.black));
		center.add(answer);
		// Caps the panel height at the header height plus the answer box height plus 20 pixels, so
		// the panel is not stretched taller than its content.
		setMaximumSize(new Dimension(DisplayGui.MODULEWIDTH,20+top.getPreferredSize().height+answer.getPreferredSize().height));
		validate();
		repaint();
	}

	public String[] getData() 
	{
		// Input that is only whitespace counts as no answer and gives null; otherwise the text is
		// returned untrimmed.
		if(answer.getText() == null || answer.getText().trim().equals(""))
			return null;
		String[] retVal = {answer.getText()};
		return retVal;
	}
	
}
