/*
 * Modal editor for a gamble file: the constructor loads it with Gamble.gambleArray, shows one
 * editable panel per gamble and pads with blank panels up to 30, all in a scrolling column. save
 * reads every panel, skips those with a non-integer field, rewrites the file in the line format
 * gambleArray parses, and disposes the dialog. Closing the window does nothing, so Save is the way
 * out.
 */
package ZentaVo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class DataEditor extends JDialog
{
	private static final long serialVersionUID = 1L;
	private static int WIDTH = 550;
	private static int HEIGHT = 700;
	/**
	 * Minimum number of panels shown; a file with more gambles gets one panel per gamble instead.
	 */
	private static int NUMBER_OF_GAMBLES = 30;

	private static final String title = "Editing file: ";

	String filename;
	Gamble[] data;
	MainPanel[] panes;

	public DataEditor(String fn)
	{
		super((Frame)null,title+fn,true);
		setSize(WIDTH,HEIGHT);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setLocationRelativeTo(null);
		setLayout(new BorderLayout());

		filename = fn;
		// Same rule as gambleArray, so both use the same file; a name containing .txt anywhere is
		// left unchanged.
		if(filename.indexOf(".txt") == -1)
			filename += ".txt";

		panes = new MainPanel[NUMBER_OF_GAMBLES];
		// A missing file gives null, which leaves 30 blank panels.
		data = Gamble.gambleArray(filename);
		if(data != null && data.length > NUMBER_OF_GAMBLES)
			panes = new MainPanel[data.length];
		JPanel scrollpanel = new JPanel();
		scrollpanel.setLayout(new BoxLayout(scrollpanel,BoxLayout.Y_AXIS));
		// Fixed height for the scrolling column, not derived from the number of panels.
		scrollpanel.setPreferredSize(new Dimension(500,2500));
		int i=0;
		if(data != null)
			for(; i < data.length; i++)
			{
				panes[i] = new MainPanel(data[i].getMinX(), data[i].getMaxX(), data[i].getMinY(), data[i].getMaxY(), data[i].isGain(), i);
				scrollpanel.add(panes[i]);
			}
		// i carries on from the loaded count, e.g. 12 loaded gambles get 18 blank panels labelled
		// 13 to 30.
		for(; i < NUMBER_OF_GAMBLES; i++)
		{
			panes[i] = new MainPanel(i);
			scrollpanel.add(panes[i]);
		}

		JScrollPane scroller = new JScrollPane(scrollpanel);
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(scroller,BorderLayout.CENTER);

		JButton saveButton = new JButton("Save");
		saveButton.setSize(100,50);
		saveButton.addActionListener(new ActionListener()
		{
			// Finds the dialog through the button's top-level ancestor rather than an outer
			// reference.
			public void actionPerformed(ActionEvent e)
			{
				((DataEditor)((JButton)e.getSource()).getTopLevelAncestor()).save();
			}
		});

		JPanel southPane = new JPanel();
		southPane.add(saveButton);
		add(southPane,BorderLayout.SOUTH);
	}

	public void save()
	{
		// Panels whose getData returns null are dropped, so blank or half-filled panels are not
		// written and later rows move up.
		Vector<int[]> temp = new Vector<int[]>();
		int[] working=null;
		int[][] allData = new int[0][];
		for(int i =0; i < panes.length; i++)
		{
			working = panes[i].getData();
			if(working != null)
				temp.add(working);
		}
		allData = temp.toArray(allData);
		PrintWriter outputStream = null;
		// FileOutputStream replaces any existing content; an open failure prints a message and
		// ends the program.
		try {outputStream = new PrintWriter(new FileOutputStream(filename));}
		catch(FileNotFoundException ex)
		{System.out.println("Error opening the file " + filename);System.exit(0);}

		// Each line reads gain or lose, then minX, maxX, minY, maxY, the field order gambleArray
		// parses.
		for(int i=0; i<allData.length; i++)
				outputStream.print((allData[i][4]==1?"gain":"lose")+", "+allData[i][0]+", "+allData[i][1]+", "+allData[i][2]+", "+allData[i][3]+"\n");
		outputStream.close();

		dispose();
	}

	/**
	 * One gamble's row of four integer fields; gain is set at construction, true for blank panels,
	 * and no control here changes it.
	 */
	static class MainPanel extends JPanel
	{
		private static final long serialVersionUID = 8400466728361462532L;
		JTextField minXtext;
		JTextField maxXtext;
		JTextField minYtext;
		JTextField maxYtext;
		boolean gain = true;

		public MainPanel(int number)
		{
			setBackground(new Color(0xe5f3c5));
			setPreferredSize(new Dimension(500,100));
			setLayout(new BorderLayout());

			JPanel range = new JPanel();
			range.setOpaque(false);
			range.setLayout(new FlowLayout(FlowLayout.LEFT));
			minXtext = new JTextField(4);
			maxXtext = new JTextField(4);
			minYtext = new JTextField(4);
			maxYtext = new JTextField(4);
			range.add(new JLabel("minX: $"));
			range.add(minXtext);
			range.add(new JLabel("  maxX: $"));
			range.add(maxXtext);
			range.add(new JLabel("  minY:"));
			range.add(minYtext);
			range.add(new JLabel("  maxY:"));
			range.add(maxYtext);

			add(new JLabel("Gamble #"+(number+1)),BorderLayout.PAGE_START);
			add(range,BorderLayout.PAGE_END);

			Border padding = BorderFactory.createEmptyBorder(10, 10, 7,7);
			Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
			setBorder(BorderFactory.createCompoundBorder( raisedetched,padding));
		}

		/**
		 * Same layout as the blank panel, with the fields filled from a loaded gamble.
		 */
		public MainPanel(int minX, int maxX, int minY, int maxY, boolean win, int number)
		{
			gain = win;
			setBackground(new Color(0xe5f3c5));
			setPreferredSize(new Dimension(500,100));
			setLayout(new BorderLayout());

			JPanel range = new JPanel();
			range.setOpaque(false);
			range.setLayout(new FlowLayout(FlowLayout.LEFT));
			minXtext = new JTextField(Integer.toString(minX),4);
			maxXtext = new JTextField(Integer.toString(maxX),4);
			minYtext = new JTextField(Integer.toString(minY),4);
			maxYtext = new JTextField(Integer.toString(maxY),4);
			range.add(new JLabel("minX: $"));
			range.add(minXtext);
			range.add(new JLabel("  maxX: $"));
			range.add(maxXtext);
			range.add(new JLabel("  minY:"));
			range.add(minYtext);
			range.add(new JLabel("  maxY:"));
			range.add(maxYtext);

			add(new JLabel("Gamble #"+(number+1)),BorderLayout.PAGE_START);
			add(range,BorderLayout.PAGE_END);

			Border padding = BorderFactory.createEmptyBorder(10, 10, 7,7);
			Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
			setBorder(BorderFactory.createCompoundBorder( raisedetched,padding));
		}

		/**
		 * Returns minX, maxX, minY, maxY and the gain flag as 1 or 0, or null if any field is
		 * empty or not an integer.
		 */
		public int[] getData()
		{
			int[] temp = new int[5];
			try
			{
				temp[0] = Integer.parseInt(minXtext.getText());
				temp[1] = Integer.parseInt(maxXtext.getText());
				temp[2] = Integer.parseInt(minYtext.getText());
				temp[3] = Integer.parseInt(maxYtext.getText());
				temp[4] = gain ? 1 : 0;
				return temp;
			}
			catch(NumberFormatException ex)
			{return null;}
		}
	}
}
