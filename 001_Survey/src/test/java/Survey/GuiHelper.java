package Survey;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the programs' Swing windows as a user would: finds components,
 * types, clicks and answers the option panes they open.
 */
public class GuiHelper
{
	/** Waits up to twenty seconds for a result that is neither null nor false. */
	public static <T> T waitFor(Callable<T> what) throws Exception
	{
		// Polls every 50 ms for up to 20000 ms, then fails the test.
		long end = System.currentTimeMillis() + 20000;
		while(System.currentTimeMillis() < end)
		{
			T result = what.call();
			// The Boolean.FALSE check lets a boolean condition be waited on as well as a lookup
			// that returns null.
			if(result != null && !Boolean.FALSE.equals(result))
				return result;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting");
	}

	public static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** All components of a type in a container, depth first. */
	public static <T extends Component> List<T> all(Container in, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for(Component c : in.getComponents())
		{
			if(type.isInstance(c))
				found.add(type.cast(c));
			// A match that is itself a container is still searched, so nested matches are found
			// too.
			if(c instanceof Container)
				found.addAll(all((Container)c, type));
		}
		return found;
	}

	/** The showing window of a type. */
	public static <T extends Window> T window(Class<T> type) throws Exception
	{
		return waitFor(() -> {
			// Only a showing window counts, so a hidden or disposed one of the same type is passed
			// over.
			for(Window w : Window.getWindows())
				if(type.isInstance(w) && w.isShowing())
					return type.cast(w);
			return null;
		});
	}

	/** The showing frame that holds a component of a type. */
	public static Frame frameWith(Class<? extends Component> type) throws Exception
	{
		return waitFor(() -> {
			for(Frame f : Frame.getFrames())
				if(f.isShowing() && !all(f, type).isEmpty())
					return f;
			return null;
		});
	}

	/** Saves these questions to surveys.dat with the Survey Creator. */
	public static void saveSurvey(SurveyParameters... questions) throws Exception
	{
		SurveyCreator creator = new SurveyCreator();
		creator.surveys.addAll(Arrays.asList(questions));
		creator.saveData();
		// The creator's window is disposed on the event thread so later lookups of showing windows
		// cannot find it.
		onEdt(window(SurveyCreatorGui.class)::dispose);
	}

	public static <T extends AbstractButton> T button(Container in, Class<T> type, String text)
	{
		for(T b : all(in, type))
			if(b.getText().equals(text))
				return b;
		throw new AssertionError("no button " + text);
	}

	public static void click(AbstractButton b) throws Exception
	{
		onEdt(b::doClick);
	}

	/** Clicks without waiting, for a click that opens a modal dialog. */
	public static void clickLater(AbstractButton b)
	{
		// invokeLater returns at once; invokeAndWait would block until the modal dialog closed,
		// and nothing would be left to answer it.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Types into a field and leaves it. */
	public static void type(JTextComponent field, String text) throws Exception
	{
		onEdt(() -> field.setText(text));
		leave(field);
	}

	public static void leave(Component c) throws Exception
	{
		onEdt(() -> {
			// The focus listeners are called directly instead of moving real focus, so this works
			// whether or not the window has focus.
			for(FocusListener l : c.getFocusListeners())
				l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
		});
	}

	/**
	 * Answers the showing option pane whose message holds the text: the input, if any, then the option.
	 * A window holds the tree lock from showing until it has posted its COMPONENT_SHOWN, on which a pane
	 * resets its value; looking under that lock queues the answer after the reset.
	 */
	public static void answer(String message, String input, int option) throws Exception
	{
		JOptionPane pane = waitFor(() -> {
			for(Window w : Window.getWindows())
				synchronized(w.getTreeLock())
				{
					if(w instanceof JDialog && w.isShowing())
						for(JOptionPane p : all(w, JOptionPane.class))
							if(p.getValue() == JOptionPane.UNINITIALIZED_VALUE && String.valueOf(p.getMessage()).contains(message))
								return p;
				}
			return null;
		});
		Window dialog = SwingUtilities.getWindowAncestor(pane);
		// The input is set before the value, because setting the value is what closes the dialog.
		onEdt(() -> {
			if(input != null)
				pane.setInputValue(input);
			pane.setValue(option);
		});
		//shown off the event thread, a dialog closed before its show() waits is waited on still: close it until it is disposed
		waitFor(() -> {
			onEdt(() -> dialog.setVisible(false));
			return !dialog.isDisplayable();
		});
	}
}
