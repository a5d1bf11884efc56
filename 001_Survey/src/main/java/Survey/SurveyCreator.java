/*
 * Keeps one vector of survey questions shared with its editor window and serializes that whole
 * vector, as a single object, to surveys.dat in the working directory each time saveData is
 * called.
 */
package Survey;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Starts the Survey Creator and saves the survey it builds to surveys.dat.
 */
public class SurveyCreator
{
	Vector<SurveyParameters> surveys;

	public SurveyCreator()
	{
		surveys = new Vector<SurveyParameters>();
		// The window gets this same vector, so questions added through it are what saveData
		// writes; closing the window exits the JVM.
		SurveyCreatorGui gui = new SurveyCreatorGui(surveys, this);
		gui.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public void saveData()
	{
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("surveys.dat"))) {
			out.writeObject(surveys);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Could not save surveys.dat: " + e, "Not saved", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void main(String[] args)
	{
		new SurveyCreator();
	}
}
