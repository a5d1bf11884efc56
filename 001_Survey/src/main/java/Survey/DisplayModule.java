/*
 * Base panel for one question as shown to a respondent. The question label and optional picture
 * stack on top, subclasses put their answer widgets in the center row, and a white 50-pixel strip
 * on the left indents them. Subclasses return the answers through getData.
 */
package Survey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class DisplayModule extends JPanel{

	SurveyParameters data;
	JPanel top;
	JPanel center;
	int index;
	public DisplayModule(SurveyParameters data,int index)
	{
		this.data = data;
		this.index= index;
		setLayout(new BorderLayout());
		top = new JPanel();
		top.setOpaque(true);//Give background
		top.setBackground(Color.white);
		top.setLayout(new BoxLayout(top,BoxLayout.Y_AXIS));
		// Multipart questions get blank padding instead of a number; otherwise index 3 gives "#3:
		// " before the question text.
		JLabel question = new JLabel((data.multipart ? "      " : "#"+index+": ")+ data.question);
		top.add(question);
		if(data.picture!=null)
		{
			top.add(new JLabel(data.picture));
		}
		
		center = new JPanel(); // filled by the text and multiple choice subclasses
		center.setLayout(new BoxLayout(center,BoxLayout.X_AXIS));
		center.setOpaque(true);
		center.setBackground(Color.white);
		
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		// The preferred size is copied from the minimum so the border layout keeps the strip at 50
		// pixels wide.
		filler.setMinimumSize(new Dimension(50,1));
		filler.setPreferredSize(filler.getMinimumSize());
		add(top,BorderLayout.NORTH);
		add(center,BorderLayout.CENTER);
		add(filler,BorderLayout.WEST);
	}

	public abstract String[] getData();
}
