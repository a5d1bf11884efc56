/*
 * Opens an 800 by 600 window showing a single sample gain gamble, X from 0 to 10 and Y from 0 to
 * 100, in a GamblePane; closing the window exits the program.
 */
package ZentaVo;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class GambleDemo extends JFrame
{
	private static final long serialVersionUID = 8632674610279650825L;
	private static final int WIDTH = 800;
	private static final int HEIGHT = 600;

	public GambleDemo()
	{
		setSize(WIDTH,HEIGHT);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLayout(new BorderLayout());
		setVisible(true);

		Gamble demo = new Gamble(0,10,0,100,true,1);
		GamblePane gpane = new GamblePane(demo,25);
		add(gpane);
	}

	public static void main(String[] args)
	{
		GambleDemo gd = new GambleDemo();
		gd.setVisible(true);
	}
}
