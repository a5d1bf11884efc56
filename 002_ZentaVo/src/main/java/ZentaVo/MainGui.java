/*
 * Shows a full-screen, undecorated window that takes a participant through one GamblePane per
 * gamble in order. Each press of Next stores the page's slider value and the time spent on it in
 * the client's choices table, then swaps in the next page. When no page is left, or the status is
 * no longer stage-one working, it shows a wait message, raises the status by one and sends the
 * status and sorted info on a background thread.
 */
package ZentaVo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MainGui extends JFrame
{
	private static final long serialVersionUID = -7325837415184571677L;
	public static final int WIDTH = 1100;
	public static final int HEIGHT = 600;
	Gamble[] gambles;
	Client client;
	GamblePane[] pages;
	JPanel gamblePanel;
	JPanel decisionPanel;
	JPanel bottom;
	JLabel body1;
	JLabel body2;
	JLabel messages;
	JButton next;
	/**
	 * Position of the shown page in gambles and pages; -1 after stage one ends, and gambles.length
	 * after last().
	 */
	int index;
	/**
	 * Time the current page was shown; reset on each Next so each page is timed on its own.
	 */
	Date now;
	
	public MainGui(Gamble[] g, Client cl)
	{
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		this.setUndecorated(true);
		// With close disabled and no title bar, the window cannot be dismissed from its own
		// controls.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel mainPanel = new JPanel();
		this.add(mainPanel);
		mainPanel.setLayout(new BorderLayout());
		gambles = g;
		client = cl;
		index =0;
		//***** UPDATE TOP PART
		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		JPanel header1 = new JPanel();
		JLabel header1L = new JLabel("University of California San Diego, Economics Department");
		header1.add(header1L);
		header1.setBackground(new Color(100,149,237));
		header1.setOpaque(true);
		
		JPanel header2 = new JPanel();
		JLabel header2L = new JLabel("Decision");
		header2.add(header2L);
		header2.setBackground(new Color(255,215,0));
		header2.setOpaque(true);
		
		header1.setAlignmentX(CENTER_ALIGNMENT);
		header2.setAlignmentX(CENTER_ALIGNMENT);
		
		top.add(header1);
		top.add(header2);
		
		//***CENTER PART, update gamblePanel
		
		JPanel centerPanel = new JPanel();
		centerPanel.setOpaque(true);
		centerPanel.setBackground(Color.white);
		
		GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        centerPanel.setLayout(layout);
		
		decisionPanel = new JPanel();

        
		decisionPanel.setLayout(new BoxLayout(decisionPanel, BoxLayout.Y_AXIS));
        decisionPanel.setOpaque(true);
        decisionPanel.setBackground(Color.white);
        body1 = new JLabel("Please, be sure to complete each decision before " +
        		"clicking next.");
        String text = "<html>The amount you might GAIN is shown by the number " +
        		"of $ signs, and your chance of gaining<p>"+
        		"it is shown by the shaded area.  Select the choice you like " +
        		"MOST on this page.</html>";
        body2 = new JLabel(text);
        body2.setHorizontalAlignment(JLabel.CENTER);
       
        body1.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        body2.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        
        decisionPanel.add(body1);
        decisionPanel.add(body2);
        gamblePanel = new JPanel();
        gamblePanel.setPreferredSize(new Dimension(WIDTH+4, HEIGHT+4));
        gamblePanel.setLayout(new BorderLayout());
        gamblePanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        gamblePanel.setOpaque(true);
        gamblePanel.setBackground(Color.white);
        pages = new GamblePane[gambles.length];
        Random generator = new Random();
        // Each page starts at a random offset in [0, maxY-minY], which GamblePane adds to minY, so
        // the start can be anywhere in the gamble's range.
        for(int i =0;i< gambles.length;i++)
			pages[i] = new GamblePane(gambles[i], 
					generator.nextInt(gambles[i].getMaxY()-gambles[i].getMinY()+1));

        messages = new JLabel("<html><font size=+2>Please Wait Until Everyone " +
        		"Has Finished</font></html>");
        messages.setHorizontalAlignment(JLabel.CENTER);
        messages.setBackground(Color.white);
        messages.setOpaque(true);

        gamblePanel.add(pages[0], BorderLayout.CENTER);
        decisionPanel.add(gamblePanel);
        
        next = new JButton("Next");
        next.setOpaque(false);
		next.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// The button's top-level ancestor is this frame.
				MainGui parent =(MainGui )((JButton) e.getSource()).getTopLevelAncestor();
				Date temp =new Date();
				// Columns depend on the status: elapsed milliseconds go to status/2+4 and the
				// slider value to status/2+1, so a status of 2 writes columns 5 and 2; the row is
				// the gamble's own index, not its page position.
				parent.client.cinfo.choices[parent.gambles[parent.index].getIndex()][parent.client.cinfo.getStatus()/2+4] = 
						(int) (temp.getTime() - parent.now.getTime());
				// Reset here so the next page's clock starts at this click.
				parent.now = temp;
				parent.client.cinfo.choices[parent.gambles[parent.index].
				   getIndex()][parent.client.cinfo.getStatus()/2+1] 
				   		= parent.pages[parent.index].getResults();
				parent.next();
			}
		});
		bottom = new JPanel();
		bottom.setLayout(new BoxLayout(bottom,BoxLayout.X_AXIS));
		bottom.setBackground(Color.white);
		bottom.setOpaque(true);
	    bottom.add(next);
		bottom.add(Box.createHorizontalGlue());
		JLabel buttonInfo = new JLabel("  <--Clicking this button will submit your " +
				"decision.  Be sure this answer is the one " +
				"you want before clicking NEXT.  You can't" +
				" go back!   ");
		bottom.add(buttonInfo);
		mainPanel.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
        decisionPanel.add(bottom);
        decisionPanel.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
        constraints.weightx =1;
        constraints.weighty=1;
        layout.setConstraints(decisionPanel, constraints);
        centerPanel.add(decisionPanel);
		
		mainPanel.add(top,BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		// Starts the clock for the first page once the frame is built.
		now =new Date();
	}
	/**
	 * Removes the shown page, then either shows the following one or ends stage one.
	 */
	public void next()
	{
		gamblePanel.remove(pages[index]);
		if(getNext() !=-1)
		{	
			index = getNext();			
			gamblePanel.add(pages[index], BorderLayout.CENTER);
			 String text = "<html>The amount you might GAIN is shown by the number " +
		        		"of $ signs, and your chance of gaining<p>"+
		        		"it is shown by the shaded area.  Select the choice you like " +
		        		"MOST on this page.</html>";
			body2.setText(text);
		}
		else
		{
			// Stage one ends: the status goes up by one, and the status plus cinfo.sort() are
			// written on a SendData thread, off the event thread.
			index= -1;	
			gamblePanel.add(messages, BorderLayout.CENTER);
			body1.setText(" ");
			body2.setText(" ");
			next.setEnabled(false);
			client.cinfo.setStatus(client.cinfo.getStatus()+1);
			SendData sd = new SendData(client.out,
					new Vector<Object>(Arrays.asList(new Serializable[]{
							client.cinfo.getStatus(), client.cinfo.sort()})));
			sd.start();
		}
		// validate lays the panel out again after the swap, and repaint draws the new child.
		gamblePanel.validate();
		gamblePanel.repaint();
	}
	/**
	 * Jumps straight to the wait message; index must name the page still shown, and setting it to
	 * gambles.length makes getNext return -1.
	 */
	public void last()
	{
		gamblePanel.remove(pages[index]);
		gamblePanel.add(messages, BorderLayout.CENTER);
		body1.setText(" ");
		body2.setText(" ");
		index = gambles.length;
		gamblePanel.validate();
		gamblePanel.repaint();
	}
	/**
	 * Returns index+1 only while the status is STAGE1_WORKING and a page remains; otherwise -1,
	 * which next() treats as the end.
	 */
	public int getNext()
	{
		if(client.cinfo.getStatus() ==Gamble.STAGE1_WORKING && index+1 < gambles.length)
			return index+1;
		else
			return -1;
	}

}
