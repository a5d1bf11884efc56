package ZentaVo;

import static Survey.GuiHelper.*;

import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * Runs the experiment as the lab does: a Server in this program, its operator's
 * dialogs answered, and Clients on 127.0.0.1 driven through their pages.
 */
class Lab
{
	Server server;
	ServerGui gui;
	List<Client> clients = new ArrayList<Client>();

	/** Starts the server on a gamble file of these lines; the operator saves it in the editor unchanged. */
	Lab(String... gambles) throws Exception
	{
		// Old DG result files are removed so result() cannot read a previous run's file.
		for(File f : new File(".").listFiles())
			if(f.getName().startsWith("DG"))
				f.delete();
		PrintWriter out = new PrintWriter("gambles.txt");
		for(String line : gambles)
			out.println(line);
		out.close();
		// The Server opens modal dialogs as it starts, so it runs on its own thread while answer()
		// replies.
		new Thread(Server::new).start();
		// The name goes without ".txt", as DataEditorTest opens "edited" for edited.txt.
		answer("Please Enter Filename", "gambles", JOptionPane.OK_OPTION);
		click(button(window(DataEditor.class), JButton.class, "Save"));
		gui = window(ServerGui.class);
		// Waits until the GUI holds a server whose own server field is set, which close() later
		// uses.
		server = waitFor(() -> gui.server != null && gui.server.server != null ? gui.server : null);
	}

	/** Starts a client as a participant does, and takes it through the instructions and the quiz. */
	Client connect(String id) throws Exception
	{
		new Thread(() -> Client.main(new String[0])).start();
		answer("Please enter IP of Server", "127.0.0.1", JOptionPane.OK_OPTION);
		answer("Please enter your ID number", id, JOptionPane.OK_OPTION);
		// Frames of clients already connected may still be showing, so only an Instructions frame
		// of a new client is taken.
		Instructions instructions = waitFor(() -> {
			for(Frame f : Frame.getFrames())
				if(f instanceof Instructions && f.isShowing() && !clients.contains(((Instructions)f).client))
					return (Instructions)f;
			return null;
		});
		clients.add(instructions.client);
		// As in QuizTest: start, scroll the text to its end, then start again to reach the quiz.
		click(instructions.start);
		JScrollBar bar = instructions.scroll.getVerticalScrollBar();
		onEdt(() -> bar.setValue(bar.getMaximum()));
		click(instructions.start);
		for(int page = 0; page < QUIZ.length; page++)
		{
			for(JCheckBox box : all(instructions.centerPanel, JCheckBox.class))
				if(Arrays.asList(QUIZ[page]).contains(box.getText()))
					onEdt(() -> box.setSelected(true));
			List<JTextField> fields = all(instructions.centerPanel, JTextField.class);
			for(int i = 0; i < fields.size(); i++)
				type(fields.get(i), QUIZ[page][QUIZ[page].length - fields.size() + i]);
			for(JButton check : checks(instructions))
				click(check);
			click(instructions.start);
		}
		return instructions.client;
	}

	/** The boxes to tick, then the amounts to type, on each page of the quiz. */
	static final String[][] QUIZ = {{"28", "20"}, {"24.5", "20"},
			{"38% chance of losing $3.10", "41% chance of losing $2.95", "16.25", "20"},
			{"74% chance of losing $1.30", "77% chance of losing $1.15", "19.5", "20"}};

	static List<JButton> checks(Instructions instructions)
	{
		List<JButton> checks = new ArrayList<JButton>();
		for(JButton b : all(instructions.centerPanel, JButton.class))
			if(b.getText().equals("Check Answer"))
				checks.add(b);
		return checks;
	}

	/** Makes each decision, by the gamble's place in the file, and clicks Next. */
	void decide(Client client, int... choices) throws Exception
	{
		MainGui main = waitFor(() -> client.maingui);
		for(int i = 0; i < choices.length; i++)
		{
			// Pages need not follow the file's order, so the slider takes the choice for the shown
			// gamble's index; if gamble 1 comes first, A sets 70.
			onEdt(() -> main.pages[main.index].percentageSlider.setValue(choices[main.gambles[main.index].getIndex()]));
			click(main.next);
		}
	}

	/** The operator sends the chosen set (counted from 1) and, after cancelling its dialog once, the random number, once every client is done. */
	void payOut(int set, int random) throws Exception
	{
		// Only once every connected client has sent its choices and the server is at stage 1 can
		// the payout step begin.
		waitFor(() -> {
			for(int i = 0; i < clients.size(); i++)
				if(server.clients[i] == null || server.clients[i].choices == null)
					return false;
			return gui.stage == 1;
		});
		clickLater(gui.nextStep);
		answer("Which set of gambles", "" + set, JOptionPane.OK_OPTION);
		// Cancelled once first, so the operator must be asked for the number again.
		answer("randomly chosen number", null, JOptionPane.CANCEL_OPTION);
		answer("randomly chosen number", "" + random, JOptionPane.OK_OPTION);
	}

	/** The lines of the server's result file DG<date><kind>.txt, once it holds each text given. */
	static List<String> result(String kind, String... holding) throws Exception
	{
		return waitFor(() -> {
			// An empty kind matches the plain DG<digits>.txt file; the first match is taken, which
			// is why old files are deleted.
			for(File f : new File(".").listFiles())
				if(f.getName().matches("DG[0-9_]+" + kind + "\\.txt"))
				{
					// The whole text is checked first so a file still being written is retried
					// rather than read half done.
					String text = new String(Files.readAllBytes(f.toPath()));
					for(String h : holding)
						if(!text.contains(h))
							return null;
					return Files.readAllLines(f.toPath());
				}
			return null;
		});
	}

	void close() throws Exception
	{
		server.server.close();
		for(Frame f : Frame.getFrames())
			onEdt(f::dispose);
	}
}
