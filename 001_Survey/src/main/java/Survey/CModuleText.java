/*
 * Edits a text-answer question. On top of the shared CreatorModule rows it adds a "Size" field
 * bound to data.dimensions[SurveyParameters.HEIGHT] and sizes the panel to 980 by 100. It starts
 * collapsed when the shared showing list marks this question hidden, and highlight reads its
 * argument as bit flags for the question and size fields.
 */
package Survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CModuleText extends CreatorModule
{
	private static final long serialVersionUID = 6752125623933088177L;

	JTextField size;
	
	public CModuleText(SurveyParameters data, Vector<Boolean> showing)
	{	
		super(data, showing);
		
		// A stored height of 0 is shown as an empty field rather than "0".
		size = new JTextField(data.dimensions[SurveyParameters.HEIGHT] == 0 ? "" : "" + data.dimensions[SurveyParameters.HEIGHT], 6);
		size.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e)
			{
				
			}

			// The listener reaches the module through three getParent calls (main2, main, then
			// this module), so moving the field into another container breaks the cast. Any
			// parseable integer is stored and clears a red mark, while other text is replaced by
			// the stored height.
			public void focusLost(FocusEvent e)
			{
				try{
					((CModuleText)((JTextField)e.getSource()).getParent().getParent().getParent()).data.dimensions[SurveyParameters.HEIGHT] = Integer.parseInt(((JTextField)e.getSource()).getText().trim());
					((JTextField)e.getSource()).setBackground(Color.white);
				}catch(NumberFormatException ex)
				{
					((JTextField)e.getSource()).setText(((CModuleText)((JTextField)e.getSource()).getParent().getParent().getParent()).data.dimensions[SurveyParameters.HEIGHT] == 0 ? "" : "" + ((CModuleText)((JTextField)e.getSource()).getParent().getParent().getParent()).data.dimensions[SurveyParameters.HEIGHT]);
				}
			}
		});
		
		JPanel main2 = new JPanel();
		main2.setBackground(Color.white);
		main2.setOpaque(true);
		main2.add(new JLabel("Size: "));
		main2.add(size);
		
		main.add(main2);
		
		totalSize = new Dimension(980, 100);
		
		setPreferredSize(totalSize);
		setMaximumSize(getPreferredSize());
		// showing is indexed from zero while data.index starts at 1, so question 1 reads entry 0.
		if(!showing.get(data.index-1))
		{
			main.setVisible(false);
			visible.setText("Show");
			setPreferredSize(SurveyCreatorGui.TOPSIZE);
			setMaximumSize(getPreferredSize());
		}
		setVisible(true);
	}
	
	@Override
	public void highlight(int i)
	{
		// Bit 0 marks the question field and bit 1 the size field. For example, i = 2 leaves the
		// question white and turns size red, and i = 3 turns both red.
		if(i%2 == 1)
		{
			question.setBackground(Color.red);
		}else
		{
			question.setBackground(Color.white);
		}
		
		i /= 2;
		if(i%2 == 1)
		{
			size.setBackground(Color.red);
		}else
		{
			size.setBackground(Color.white);
		}
		
		validate();
		repaint();
	}
}
