/*
 * Runs the participant side of a socket session: main asks for the server address and connects on
 * port 4443, and the constructor asks for an ID and sends it in a ClientInfo. startDecisionMaker
 * reads the gamble set, surveys and order from the stream, records the shown order in
 * cinfo.choices, opens MainGui and passes the input stream to a GetParameters thread. That thread
 * feeds integer messages to update, which stores the chosen gamble on code 4 and, on DONE, sends
 * the choices, shows the earnings and opens the survey. The streams, cinfo and chosenNumber are
 * shared by all these steps.
 */
package ZentaVo;

import Survey.DisplayGui;
import Survey.SurveyParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Client
{
	Socket server = null;
	ObjectInputStream in = null;
	ObjectOutputStream out = null;
	Instructions instr;
	Gamble[] gambles;
	ClientInfo cinfo;
	MainGui maingui;
	Vector<SurveyParameters> surveys;
	int order;
	boolean chosenGainLoss;
	int chosenNumber;

	public Client(Socket socket)
	{
		server = socket;
		// The output stream is built first because its constructor writes the serialization
		// header, while the ObjectInputStream constructor blocks until the peer's header arrives;
		// a failure is only printed, leaving that stream null.
		try {
			out = new ObjectOutputStream(server.getOutputStream());
			in = new ObjectInputStream(server.getInputStream());
		} catch (IOException e) {e.printStackTrace();}

		cinfo = new ClientInfo(null);
		cinfo.subjectNumber = (String)JOptionPane.showInputDialog(null,"Please enter your ID number: ","Enter ID",JOptionPane.INFORMATION_MESSAGE,null,null,null);
		SendData sd = new SendData(out,new Vector<Object>(Arrays.asList(cinfo)));
		sd.start();
	}

	public static void main(String[] args)
	{
		InetAddress ip = null;
		Socket server = null;
		String warning = "";
		// Loops until both the lookup and the connection succeed; any failure resets ip so the
		// dialog reappears with the warning, and Cancel returns null and exits.
		while(ip == null)
			try
			{
				String result = (String)JOptionPane.showInputDialog(null,warning+"Please enter IP of Server: ","Enter Server IP Address:",JOptionPane.INFORMATION_MESSAGE,null,null,null);
				if(result == null)
					System.exit(0);
				ip = InetAddress.getByName(result);
				server = new Socket(ip,4443);
			}
			catch(Exception ex)
			{
				ip = null;
				warning = "Invalid IP \n";
			}

		Client client = new Client(server);
		client.instr = new Instructions(client);
	}

	public void startDecisionMaker()
	{
		try {
			// These three reads must match the order the server writes them: gamble array, survey
			// vector, then order as an Integer.
			gambles = (Gamble[])in.readObject();
			surveys = (Vector<SurveyParameters>)in.readObject();
			order = (Integer)in.readObject();
		} catch (ClassNotFoundException e) {e.printStackTrace();}
		  catch (IOException e) {e.printStackTrace();}

		cinfo.setStatus(Gamble.STAGE1_WORKING);
		SendData sd = new SendData(out,new Vector<Object>(Arrays.asList(new Integer[]{Gamble.STAGE1_WORKING})));
		sd.start();

		// Each row has eight columns; column 0 is filled before randomize because the shuffle
		// reorders this same array, so column 0 keeps the received order and column 7 the shown
		// order, e.g. indices 0,1,2 shuffled to 2,0,1.
		cinfo.choices = new int[gambles.length][8];
		for(int i = 0; i < cinfo.choices.length; i++)
			cinfo.choices[i][0] = gambles[i].getIndex();
		gambles = Gamble.randomize(gambles,order);
		for(int i = 0; i < cinfo.choices.length; i++)
			cinfo.choices[i][7] = gambles[i].getIndex();

		maingui = new MainGui(gambles,this);
		maingui.setVisible(true);
		// The reader thread starts only after the three reads above, so it never shares the stream
		// with them.
		GetParameters gp = new GetParameters(in,this);
		gp.start();
	}

	public void update(int[] message)
	{
		// message[0] is the code and message[1] its value; setStatus ignores codes outside 0 to 7.
		cinfo.setStatus(message[0]);
		switch(message[0])
		{
			case Gamble.DONE:
				SendData sd = new SendData(out,new Vector<Object>(Arrays.asList(cinfo.choices)));
				sd.start();
						
				// Row chosenNumber of choices gives option, and the loop below finds the position
				// i of the gamble whose index is chosenNumber.
				int option = cinfo.choices[chosenNumber][1];
				
				double amount = 0;
				int i;
				for(i=0; i<gambles.length && gambles[i].getIndex() != chosenNumber; i++);
				// For minX 0, maxX 10, minY 0, maxY 100 and option 40, a value of 30 pays
				// 10+0+(100-40)*0.1 = 16, while 50 pays only BASE_AMOUNT.
				if(message[1] <= option)
					amount = Gamble.BASE_AMOUNT+gambles[i].getMinX()+(gambles[i].getMaxY()-option)*gambles[i].getPerCent();
				else
					amount = Gamble.BASE_AMOUNT;
				NumberFormat moneyFormat = NumberFormat.getCurrencyInstance();
				maingui.messages.setText("<html>" +
						"<font size=+1 align=\"center\">Thank you for Participating. You earnings are "+moneyFormat.format(amount)+" <p><p>" +
						"While we are preparing your payments, please answer a few questions about today's study<p><p>" +
						"Your honest answers will greatly improve our research.<p> Thank you very much" +
						"</font></html>");
				maingui.body1.setText("Thank you for Participating.");
				maingui.bottom.removeAll();
				// Removing the first registered listener and disabling the button keeps the
				// decision screen from advancing after DONE.
				maingui.next.removeActionListener(maingui.next.getActionListeners()[0]);
				maingui.next.setText("");
				maingui.next.setEnabled(false);
				maingui.bottom.add(maingui.next);
				maingui.bottom.validate();
				maingui.bottom.repaint();
				maingui.gamblePanel.validate();
				maingui.gamblePanel.repaint();
				maingui.validate();
				maingui.repaint();

				if(surveys != null)
				{
					JFrame frame = new JFrame();
					frame.setSize(new Dimension(1000,800));
					frame.add(new DisplayGui(surveys));
					JButton submit = new JButton("Submit");
					submit.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e)
						{
							// The frame is found from the button, and component 0 of its content
							// pane is the DisplayGui added before the button; null answers leave
							// the frame open for another try.
							JFrame frame = (JFrame)((JButton)e.getSource()).getTopLevelAncestor();
							String[][] answers = ((DisplayGui)frame.getContentPane().getComponent(0)).getData();
							if(answers == null)
								return;
							SendData sd = new SendData(out,new Vector<Object>(Arrays.asList((Object)answers)));
							sd.start();
							frame.dispose();
						}
					});
					frame.add(submit, BorderLayout.SOUTH);
					frame.setVisible(true);
				}
				break;
			case 4: //the chosen gamble
				// This must arrive before DONE, since the payout reads chosenNumber.
				chosenNumber = message[1];
				break;
		}
	}

	/**
	 * Runs on its own thread, so update is called off the Swing event thread.
	 */
	class GetParameters extends Thread
	{
		ObjectInputStream in;
		Client client;
		public GetParameters(ObjectInputStream in, Client client)
		{
			this.in = in;
			this.client = client;
		}
		public void run()
		{
			try {
				Object temp;
				// A bare Integer becomes a one-element array, an int[] passes as is, the string
				// close exits the program, and any other object is ignored; end of stream ends the
				// loop quietly.
				while((temp = in.readObject()) != null)
				{
					if(Integer.class.isInstance(temp))
					{
						int[] array = {(Integer)temp};
						client.update(array);
					}
					else if(int[].class.isInstance(temp))
						client.update((int[])temp);
					else if(	String.class.isInstance(temp))
					{
						if(((String)temp).equals("close"))
							System.exit(0);
					}
				}
			}catch(EOFException e){}
			 catch(IOException e) {e.printStackTrace();}
			 catch(ClassNotFoundException e){e.printStackTrace();}
		}
	}
}
