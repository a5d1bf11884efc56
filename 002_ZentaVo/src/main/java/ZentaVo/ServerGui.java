/*
 * Shows the operator's window: a header with this machine's IP address, a scrolling table with one
 * row per client and a single button that moves the experiment forward. Server calls updateStatus
 * each time a client's status changes. That call draws the row and moves the shared stage once
 * every connected client reports the same status. The NextStep listener acts on that stage: it
 * asks for the gamble set and the payout number, calls Server.sendParameters and then saves data
 * in the order the server's file handling needs.
 */
package ZentaVo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ServerGui extends JFrame{

	private static final long serialVersionUID = -8893383475071743725L;
	public static final int WIDTH = 800;
	public static final int HEIGHT = 600;
	public static final int MAX_CLIENTS = 40;

	Server server;
	JTextField paymentNumber;
	JPanel userStatus;
	JLabel[][] status;
	JButton nextStep, wait; //pushbuttons for starting the experiment and ending the experiment
	GridBagLayout layout;
	GridBagConstraints c;
	boolean okayToSave;
	/**
	 * The status that every connected client has reached; NextStep chooses its action from this
	 * value.
	 */
	int stage = Gamble.INSTRUCTIONS;
	int chosenNumber;//chosen gamble set
	boolean gain;
	int param;
	int[] params;
	int payoutParam;

	public ServerGui(Server srv){
		setSize(WIDTH,HEIGHT);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLayout(new BorderLayout());
		setVisible(true);

		//Initalizing
		okayToSave = false;
		server = srv;

		/* Get the IP address of the machine running the server
		 */
		String IPAddress = null;
	    try
	    {
	     // If the lookup fails, IPAddress stays null and the header shows "null".
	     IPAddress = InetAddress.getLocalHost().getHostAddress();
	    }
	    catch (Exception e)
	    {
	     // A problem occurred...
	     System.err.println(e);
	    }

		//Text instructing the user
		JLabel progress = new JLabel("Progress:");

		//Where the user status is being held
		userStatus = new JPanel();
		userStatus.setBackground(Color.white);
		userStatus.setOpaque(true);
		layout = new GridBagLayout();
		c = new GridBagConstraints();
		userStatus.setLayout(layout);

		//populates the user status array for the current gui level (Now it's level with MAX CLIENTS)
		status = new JLabel[MAX_CLIENTS+1][2];
		// Row MAX_CLIENTS is an extra filler row, so the array has one more row than there are
		// clients.
		for(int i = 0; i < MAX_CLIENTS+1; i++){
			status[i][0] = new JLabel("");
			status[i][1] = new JLabel("");
		}

		//a filler row after the last client row keeps the client rows packed at the top
		c.weightx = 1;
		// The filler row takes all the spare vertical weight, which packs the client rows at the
		// top of the panel.
		c.weighty = 1;
		//Places the label on screen and adds it to our jpanel
		c.gridy = MAX_CLIENTS;
		layout.setConstraints(status[MAX_CLIENTS][0], c);
		userStatus.add(status[MAX_CLIENTS][0], c);
		layout.setConstraints(status[MAX_CLIENTS][1], c);
		userStatus.add(status[MAX_CLIENTS][1], c);
		status[MAX_CLIENTS][0].setText(" ");
		status[MAX_CLIENTS][1].setText(" ");

		// header1
		JPanel header1 = new JPanel();
		JLabel header1L = new JLabel("Example Institute Research Lab");
		header1.add(header1L);
		header1.setBackground(new Color(100, 149, 237));
		header1.setOpaque(true);

		// header2
		JPanel header2 = new JPanel();
		JLabel header2L = new JLabel("Server Monitor Program: " + IPAddress);
		header2.add(header2L);
		header2.setBackground(new Color(255, 215, 0));
		header2.setOpaque(true);



		//north panel
		JPanel north = new JPanel();
		north.setLayout(new BorderLayout());
		north.add(header1, BorderLayout.NORTH);
		north.add(header2, BorderLayout.CENTER);
		north.add(progress, BorderLayout.SOUTH);

		//Adds instructions
		add(north,BorderLayout.NORTH);
		//Adds the userstatus array
		JScrollPane pane = new JScrollPane(userStatus);
		//Adds the user status array
		add(pane,BorderLayout.CENTER);

		//south panel
		JPanel south = new JPanel();
		south.setOpaque(false);
		wait = new JButton("Wait");
		wait.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
			}
		});
		wait.setEnabled(false);
		south.add(wait);
		nextStep = new JButton("Send Probability");
		nextStep.addActionListener(new NextStep());
		nextStep.setEnabled(false);
		south.add(nextStep);

		//Adds the buttons
		add(south,BorderLayout.SOUTH);
		validate();//updates the GUI
		repaint();

	}

	public void updateStatus(ClientInfo[] ci, int index){
		int stat = ci[index].getStatus();
		// Working and done statuses come in pairs, so for example status 3 gives step 2, and
		// because 3 is odd the row reads "Step 2 : done".
		int step = (stat/2)+1;
		// A client's row is added to the panel only on its first report, the instructions status;
		// later statuses just change the text.
		if(stat == Gamble.INSTRUCTIONS){
			c.gridx = 0;
			c.gridy = index;
			c.weightx = 1;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.FIRST_LINE_START;
			c.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(status[index][0], c);
			userStatus.add(status[index][0], c);
			c.gridx = 1;
			layout.setConstraints(status[index][1], c);
			userStatus.add(status[index][1], c);
			status[index][0].setText(ci[index].subjectNumber);
			status[index][1].setText("reading instructions");
			// Odd rows get a light blue fill so that alternate rows are easy to tell apart.
			if(index % 2 == 1){
				status[index][0].setBackground(new Color(236,243,255));
				status[index][0].setOpaque(true);
				status[index][1].setBackground(new Color(236,243,255));
				status[index][1].setOpaque(true);
			}
		}
		else if(stat == Gamble.WAITING){
			status[index][1].setText("waiting");
			status[index][1].repaint();
		}
		else if(stat == Gamble.DONE){
			status[index][1].setText("done");
			status[index][1].repaint();
		}
		else{
			status[index][1].setText("Step "+step + ((stat%2 == 1)? " : done":" : working..."));
			status[index][1].repaint();
		}
		boolean next = true;
		// The button is enabled whenever a client gets ahead of the shared stage, so the operator
		// may advance before everyone has finished.
		if(stage < stat){
			if(stat == Gamble.STAGE1_DONE){
				nextStep.setText("Send Probability");
				nextStep.setEnabled(true);
			}else if(stat == Gamble.WAITING){
				nextStep.setText("Send Probability");
				nextStep.setEnabled(true);
			}else if(stat == Gamble.DONE){
				nextStep.setText("End Experiment");
				nextStep.setEnabled(true);
			}
			else
				nextStep.setEnabled(true);
		}
		// The check covers only the connected clients, the same prefix Server uses, and ends at
		// the first null entry.
		for(int i = 0; i < ci.length && ci[i] != null;i++)
			if(ci[i].getStatus() != stat)
				next = false;
		if(next)
			stage = stat;
	}

	public class NextStep implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// The outer window is reached through the button's top-level ancestor, not through the
			// enclosing instance.
			ServerGui parent = (ServerGui)((JComponent)e.getSource()).getTopLevelAncestor();
			switch(parent.stage){
			case Gamble.INSTRUCTIONS:break;
			// If the operator does not pick No, control falls through into the STAGE1_DONE branch.
			case Gamble.STAGE1_WORKING:
				int cont = JOptionPane.showConfirmDialog(parent, "Not everyone is finished. Are you sure?", "???", JOptionPane.YES_NO_OPTION);
				if(cont == JOptionPane.NO_OPTION)
					break;
			case Gamble.STAGE1_DONE:
				String gambleNumber;
				do{
					gambleNumber = JOptionPane.showInputDialog(parent, "Which set of gambles will we be using?", "Chose gamble",JOptionPane.QUESTION_MESSAGE);
					try{
						// A cancelled or non-numeric entry turns into 0, which fails the bounds
						// check and brings the prompt back.
						parent.param = Integer.parseInt(gambleNumber.trim());
					}catch(NullPointerException | NumberFormatException ex){
						parent.param = 0;
					}
					if(parent.param > parent.server.allowable || parent.param < 1){
						JOptionPane.showMessageDialog(parent, "Number outside allowable bounds", "Invalid Entry", JOptionPane.ERROR_MESSAGE);
					}
				}while(parent.param > parent.server.allowable || parent.param < 1);
				parent.chosenNumber = param;
				// The operator's choice is one-based, and the server takes a zero-based gamble
				// index.
				parent.server.sendParameters(parent.param - 1);
				parent.nextStep.setEnabled(false);
				// Must follow sendParameters(int), which stores the chosen gamble used by the
				// later payout save.
				parent.server.saveData(1);
				/*
				 * If everybody is ready then ask the server to choose a money picking seed value
				 */
				String result;
				int[] intResult = new int[1];
				do{
					result = JOptionPane.showInputDialog(parent, "<html>Please enter a randomly chosen number<p> between 0 and 100, inclusive, to determine payouts.</html>", "Determine payouts",JOptionPane.QUESTION_MESSAGE);
					try{
						intResult[0] = Integer.parseInt(result.trim());
					}catch(NullPointerException | NumberFormatException ex){
						result = null;
					}
				}while(result == null);
				parent.server.sendParameters(intResult);
				// saveData(3) needs payoutNumber, which the sendParameters call just above sets.
				parent.server.saveData(3);
				break;
			case Gamble.DONE:
				cont = JOptionPane.showConfirmDialog(parent, "Are you sure?", "Are You Sure?", JOptionPane.YES_NO_OPTION);
				if(cont == JOptionPane.NO_OPTION){
					break;
				}
				parent.server.closeClients();
			default:System.err.println("default: " + parent.stage);
			}
		}
	}
}
