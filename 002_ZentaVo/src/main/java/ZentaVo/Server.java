/*
 * Runs the experiment server: it loads a gamble file and the survey settings, then accepts up to
 * MAX_CLIENTS socket connections on port 4443. For each client it opens an object stream pair,
 * sends the starting data on a SendStartingData thread and reads replies on a GetMessages thread
 * that holds this server and the client's slot index. The ServerGui calls the three sendParameters
 * overloads to move every client through the stages. It then calls saveData with stages 1 and 3,
 * which write results to files named with the start date and time.
 */
package ZentaVo;

import Survey.DisplayGui;
import Survey.SurveyParameters;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The server side program for running trials of the DGG experiment.
 */
public class Server {

	/**
	 * Fixes the size of the client, socket and stream arrays and caps the accept loop.
	 */
	public static final int MAX_CLIENTS = 40;

	ServerSocket server;
	ServerGui gui; //the gui is local to the server program so is stored here.
	Gamble[] gambles;
	/**
	 * Survey parameters read once at start-up and sent unchanged to every client.
	 */
	Vector<SurveyParameters> surveys = null;
	ClientInfo[] clients;
	ObjectInputStream[] fromclient;
	ObjectOutputStream[] toclient;
	Socket[] clientAddress;
	/**
	 * Index of the next free slot; the arrays are filled in order from 0, so slots below this
	 * count are the connected clients.
	 */
	int clientCount; //how many clients do we have?
	boolean isGain;
	/**
	 * Highest gamble-set number the operator may choose, set to the gamble count once the file is
	 * loaded.
	 */
	int allowable = 0;
	int chosenGamble;
	int order;
	int[] payoutNumber;
	/**
	 * Time captured by saveData(0) and reused by the later stages, so the results, payout and
	 * survey files share one timestamp.
	 */
	private Calendar now;
	private PrintWriter outputStream;

	public Server(){
		clients = new ClientInfo[MAX_CLIENTS];
		clientAddress = new Socket[MAX_CLIENTS];
		fromclient = new ObjectInputStream[MAX_CLIENTS];
		toclient = new ObjectOutputStream[MAX_CLIENTS];
		String filename = JOptionPane.showInputDialog("Please Enter Filename");
		DataEditor editor = new DataEditor(filename);
		editor.setVisible(true);
		// Gambles must be loaded before saveData(0), which writes their parameters.
		gambles = Gamble.gambleArray(filename);
		surveys = DisplayGui.readSurveys();
		saveData(0);
		allowable = gambles.length;
		// The GUI is built before the accept loop because the constructor blocks in that loop and
		// does not return until MAX_CLIENTS clients have connected or an IOException ends it.
		gui = new ServerGui(this);
		try{
			server = new ServerSocket(4443);
			clientCount = 0;//keep a running counter
			while(clientCount < MAX_CLIENTS){ //waits for a client to connect, then creates all the needed pipelines to communicate then starts a thread to get the object handling everything from there
				clientAddress[clientCount] = server.accept();
				fromclient[clientCount] = new ObjectInputStream(clientAddress[clientCount].getInputStream());
				toclient[clientCount] = new ObjectOutputStream(clientAddress[clientCount].getOutputStream());
				/*
				 * Immediately the gambles array and survey parameters are sent to the client
				 * and then we register a GetMessages child thread that checks in constantly on what
				 * the client is sending back.
				 */
				SendStartingData ssd = new SendStartingData(toclient[clientCount],gambles,surveys);
				GetMessages gm = new GetMessages(fromclient[clientCount], this, clientCount);
				ssd.start();
				gm.start();
				clientCount++;
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	//Probability, seed, order
	public void sendParameters(int choice){
		chosenGamble = choice;
		// The loop stops at the first empty stream slot, which marks the end of the connected
		// clients because slots are filled consecutively.
		for(int i = 0; i < toclient.length && toclient[i] != null; i++)
			if(clients[i] != null){
				gui.updateStatus(clients,i);
				SendParameters sp = new SendParameters(toclient[i],choice,clients[i]);
				// run() is called directly, so each send finishes on the calling thread before the
				// next client is handled.
				sp.run();
			}
	}

	//Ready for step 2?
	public void sendParameters(){
		for(int i = 0; i < toclient.length && toclient[i] != null; i++)
			if(clients[i] != null){
				clients[i].setStatus(Gamble.WAITING);
				gui.updateStatus(clients,i);
				SendParameters sp = new SendParameters(toclient[i],clients[i]);
				sp.run();
			}
	}

	//Payout
	public void sendParameters(int[] choice){
		// Stored before the sends so saveData(3) can compare each client's stage-1 answer against
		// payoutNumber[0].
		payoutNumber = choice;
		for(int i = 0; i < toclient.length && toclient[i] != null; i++)
			if(clients[i] != null){
				clients[i].setStatus(Gamble.DONE);
				gui.updateStatus(clients,i);
				SendParameters sp = new SendParameters(toclient[i],choice,clients[i]);
				sp.run();
			}
	}

	public void saveData(int stage){
		switch(stage){
			case 0: //save gambles
				now = Calendar.getInstance();
				outputStream = null;
				try{
					// Opens the main results file, for example DG5_3_2024_0907.txt; the month is
					// Calendar's zero-based value plus one.
					outputStream = new PrintWriter(new FileOutputStream("DG"+now.get(Calendar.DAY_OF_MONTH)+"_"+(now.get(Calendar.MONTH)+1)+"_"+now.get(Calendar.YEAR)+"_"+ String.format("%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)) +".txt"));
				}catch(FileNotFoundException ex){
					ex.printStackTrace();
				}
				String sign = "";
				for(int i = 0; i < gambles.length; i++){
					sign = gambles[i].isGain() ? "" : "-";
					// Loss gambles get a minus sign on both X bounds; the Y bounds are written
					// unsigned.
					outputStream.write("List "+(i+1)+":\t"+sign+gambles[i].getMinX()+", "+sign+gambles[i].getMaxX()+", "+gambles[i].getMinY()+", "+gambles[i].getMaxY()+"\n");//saves the parameters of the gambles
				}
				outputStream.flush();
			break;
			case 1: //get participant data
				outputStream.write("\nOrder\nSubject Number");
				for(int i = 0; i < gambles.length; i++)
					outputStream.write("\tList "+(i+1)+" order");
				for(int i = 0; i < clients.length; i++){
					if(clients[i] == null || clients[i].choices == null)
						continue;
					outputStream.write("\n"+clients[i].subjectNumber);
					for(int j = 0; j < gambles.length; j++){
						// Column 7 of a client's choices holds the order index, written one-based.
						outputStream.write("\t"+(clients[i].choices[j][7]+1));
					}
				}
				outputStream.write("\nStage 1\nSubject Number");
				for(int i = 0; i < gambles.length; i++)
					outputStream.write("\tList "+(i+1)+" percentage"+"\t"+"List "+(i+1)+" time(ms)");
				for(int i = 0; i < clients.length; i++){
					if(clients[i] == null || clients[i].choices == null)
						continue;
					outputStream.write("\n"+clients[i].subjectNumber);
					for(int j = 0; j < gambles.length; j++){
						// With stage 1, the answer comes from column 1 and its time from column 4.
						outputStream.write("\t"+clients[i].choices[j][stage]+"\t"+clients[i].choices[j][stage+3]);
					}
				}
				outputStream.flush();
			break;
			case 2:
				outputStream.write("\n\nStage 2\nSubject Number");
				for(int i = 0; i < gambles.length; i++)
					outputStream.write("\tList "+(i+1)+" percentage"+"\t"+"List "+(i+1)+" time(ms)");
				for(int i = 0; i < clients.length; i++){
					if(clients[i] == null || clients[i].choices == null)
						continue;
					outputStream.write("\n"+clients[i].subjectNumber);
					for(int j = 0; j < gambles.length; j++){
						outputStream.write("\t");
						// A zero answer for stage 2 leaves the cell blank instead of writing a
						// zero and a time.
						if(clients[i].choices[j][stage] == 0)
							outputStream.write("\t");
						else
							outputStream.write(clients[i].choices[j][stage]+"\t "+clients[i].choices[j][stage+3]);
					}
				}
				outputStream.flush();
			break;
			case 3: // get participant payout info
				// The results file is closed here, so stages 1 and 2 must run before stage 3.
				outputStream.close();
				try{
					outputStream = new PrintWriter(new FileOutputStream("DG"+now.get(Calendar.DAY_OF_MONTH)+"_"+(now.get(Calendar.MONTH)+1)+"_"+now.get(Calendar.YEAR)+"_"+ String.format("%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)) +"Payout.txt"));
				}catch(FileNotFoundException ex){
					ex.printStackTrace();
				}
				outputStream.write("User, Amount\n\n");
				for(int i = 0; i < clients.length; i++){
					if(clients[i] == null || clients[i].choices == null)
						continue;
					double amount = Gamble.BASE_AMOUNT;
					// The bonus applies only when the client's stage-1 answer for the chosen set
					// is at least the payout number. For example, with minX 5, maxY 100, answer 60
					// and perCent 0.1, the client is paid BASE_AMOUNT + 5 + 40 * 0.1 = BASE_AMOUNT
					// + 9.
					if(clients[i].choices[chosenGamble][1] >= payoutNumber[0])
						amount = amount + gambles[chosenGamble].getMinX() + ((gambles[chosenGamble].getMaxY()-clients[i].choices[chosenGamble][1]) * gambles[chosenGamble].getPerCent());
					outputStream.write(clients[i].subjectNumber+","+amount+"\n");
				}//end for each client
				outputStream.flush();
				outputStream.close();
			break;
			case 4:
				try {
					outputStream = new PrintWriter(new FileOutputStream("DG"+now.get(Calendar.DAY_OF_MONTH)+"_"+(now.get(Calendar.MONTH)+1)+"_"+now.get(Calendar.YEAR)+"_"+ String.format("%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)) +"Surveys.txt"));
				} catch (FileNotFoundException ex) {
					ex.printStackTrace();
				}
				outputStream.write("\nUser\t");
				for(int i = 0; i < clients.length;i++){
					if(clients[i] == null || clients[i].getInfo() == null)
						continue;
					outputStream.write("\n"+clients[i].subjectNumber+"\t");
					for(String[] ss: clients[i].getInfo()){
						if(ss != null){
							for(String s: ss)
								outputStream.write(((ss.length > 1)? s+";" : s));
						}
						outputStream.write("\t");
					}
				}
				outputStream.flush();
				outputStream.close();
			break;
		}
	}

	public void closeClients(){
		for(int i = 0; i < toclient.length; i++)
			if(toclient[i] != null){
				// Each close message is sent on its own thread, so one stalled client does not
				// hold up the others.
				CloseClients cc = new CloseClients(toclient[i]);
				cc.start();
			}
	}

	public static void main(String[] args){
		new Server();
	}

}
