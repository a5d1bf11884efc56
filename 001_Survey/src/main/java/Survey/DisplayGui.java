package Survey;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DisplayGui extends JPanel {
	private static final long serialVersionUID = 594729552647032042L;
	public static final int MODULEWIDTH = 800;

	Vector<SurveyParameters> surveys;
	Vector<DisplayModule> mods;

	//suppose to be displayed in a framse
	public DisplayGui(Vector<SurveyParameters> surveys)
	{
		this.surveys = surveys;
		int index = 1;
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		mods = new Vector<DisplayModule>();
		DisplayModule working;
		for(SurveyParameters s:surveys)
		{
			if(s.type == SurveyParameters.OPEN_ENDED)
				working = new DModuleText(s,index);
			else
				working = new DModuleMultipleChoice(s,index);
			add(working);
			mods.add(working);
			// Multipart questions do not advance the number, so the next module shares this
			// question's number.
			if(!s.multipart)
				index++;
		}
	}

	/**
	 * Returns one entry per module, with null for each unanswered one. Returns null if the user
	 * declines to continue past the warning.
	 */
	public String[][] getData()
	{
		String[][] retVal = new String[mods.size()][];
		String notAnswered = "";
		for(int i = 0;i<mods.size();i++)
		{
			retVal[i] = mods.get(i).getData();
			if(retVal[i] == null)
				notAnswered = notAnswered + mods.get(i).index + ", ";//add to warning popup
		}

		if(!notAnswered.trim().equals(""))
		{
			//we have found a question that hasn't been answered
			notAnswered = notAnswered.substring(0, notAnswered.length() - 2);//remove the last ", "
			// With "2, 5, 7" this gives "2, 5, and 7". With "2, 5" it gives "2 and 5". A single
			// number has no separator and is left as is.
			int last = notAnswered.lastIndexOf(", ");
			if(last >= 0)
			{
				//replace the last separator with " and " (keeping a comma when there are more than two)
				notAnswered = notAnswered.substring(0, last + (notAnswered.indexOf(", ") == last ? 0 : 1)) + " and " + notAnswered.substring(last + 2);
			}
			int answer = JOptionPane.showConfirmDialog(this, "You have not answered question(s): " + notAnswered + ".\nAre you sure you would like to continue?\nRemember, you do not have to answer every question","Are you sure?",JOptionPane.YES_NO_OPTION);
			if(answer != JOptionPane.YES_OPTION)
				return null;
		}
		return retVal;
	}
	
	public static Vector<SurveyParameters> readSurveys()
	{
		Vector<SurveyParameters> surveys = null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("surveys.dat"))) {
			// Only the listed classes may be deserialized. The trailing "!*" rejects any other
			// class, so surveys.dat must hold nothing else.
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					"java.util.Vector;Survey.SurveyParameters;javax.swing.ImageIcon;javax.swing.ImageIcon$AccessibleImageIcon;java.lang.String;java.lang.Object;!*"));
			surveys = (Vector<SurveyParameters>) in.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// This is null if the file is missing or unreadable, and main shows an error dialog in
		// that case.
		return surveys;
	}

	public static void main(String[] args)
	{
		Vector<SurveyParameters> surveys = readSurveys();
		if(surveys == null)
		{
			JOptionPane.showMessageDialog(null, "Could not read surveys.dat", "No survey", JOptionPane.ERROR_MESSAGE);
			return;
		}
		JFrame frame = new JFrame();
		frame.setSize(new Dimension(1000,800));
		DisplayGui gui = new DisplayGui(surveys);
		frame.add(gui);
		frame.setVisible(true);
	}
}
