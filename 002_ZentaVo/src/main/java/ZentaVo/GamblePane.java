/*
 * Builds one decision page where a slider picks a chance between the gamble's min Y and max Y.
 * Each slider move redraws the pie slice and the thermometer, rewrites the chance field and the
 * payout label, and for losses rewrites the list of excluded options. The payout falls in equal
 * steps as the chance rises. Typing a number in the chance field and pressing Enter only moves the
 * slider, so both inputs reach the display through the slider's change listener. The slider value
 * is the page's result.
 */
package ZentaVo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GamblePane extends JPanel
{
	private static final long serialVersionUID = -7681601450040133780L;
	/**
	 * Holds the chosen chance; JSlider keeps its value inside [getMinY(), getMaxY()], and this is
	 * what getResults returns.
	 */
	JSlider percentageSlider;
	JPanel center;
	JPanel top;
	JPanel bottom;
	JPanel main;
	PieChartInner chart;
	ThermometerInner therm;
	JTextField chance;
	JLabel money;
	JLabel bottomBanner;
	/**
	 * Payout change in cents for one slider step, spread evenly over the Y range; e.g. max X 10,
	 * min X 0 over 100 steps gives 1000/100 = 10 cents.
	 */
	double cents;
	/**
	 * Number of steps across the slider range; divisor for both cents and the thermometer
	 * fraction.
	 */
	int sliderOptions;
	Gamble data;
	NumberFormat moneyFormat = NumberFormat.getCurrencyInstance();
	
	/**
	 * Pie diameter and thermometer height in pixels.
	 */
	public static final int SIZE =300;
	
	/**
	 * pro is an offset from getMinY(), not an absolute chance; the slider, pie, chance field and
	 * payout all start at pro+getMinY().
	 */
	public GamblePane(Gamble gamble, int pro)
	{
		this.setOpaque(true);

		this.setBackground(Color.white);
		
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        this.setLayout(gridbag);

        data =gamble;
		sliderOptions = data.getMaxY()-data.getMinY();
		// The cast makes the division floating point, so uneven ranges keep fractional cents.
		cents =(double) (data.getMaxX()*100- data.getMinX()*100)/sliderOptions;
		DecimalFormat centFormat = new DecimalFormat("0.##");
		
		percentageSlider= new JSlider(JSlider.HORIZONTAL,data.getMinY(), 
				data.getMaxY(), pro+data.getMinY());
		percentageSlider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				// Climbs slider, then center, then main, then this pane; the cast depends on the
				// nesting built below, so moving the slider into another panel breaks it.
				GamblePane parent = (GamblePane) ((JSlider) e.getSource()).
					getParent().getParent().getParent();
				parent.chart.setProbability(parent.percentageSlider.getValue());
				// Thermometer fraction is min X/100 plus the slider's share of its range; with min
				// X 0 and slider 30 on 0..100 this gives 0.3.
				parent.therm.setProbability(parent.data.getMinX()/100.0 + 
						((double)(parent.percentageSlider.getValue()- 
								parent.data.getMinY())/parent.sliderOptions));
				parent.chance.setText(Integer.toString(parent.percentageSlider.
						getValue()));			
				// Payout in dollars: with min X 0, cents 10, max Y 100 and slider 30 it is (0 +
				// 10*70)/100 = $7.00; at max Y only min X remains.
				parent.money.setText(parent.moneyFormat.format((parent.data.getMinX()*100+parent.cents*
						(data.getMaxY()-parent.percentageSlider.getValue()))/100.0));
				// For losses the banner names the chosen value and up to two neighbours on each
				// side, dropping those below min Y or above max Y; e.g. a value equal to min Y
				// lists v, v+1 and v+2.
				if(!parent.data.isGain())
				{
					String temp = "";
					int value =parent.percentageSlider.getValue();
					if(value-2 <parent.data.getMinY())
					{
						if(value-1 <parent.data.getMinY())
							temp = value+", "+ (value+1) +", and " + (value+2);
						else
							temp = (value-1)+", "+ value+", "+(value+1) +", and " + (value+2);
					}
					else if(value+2 >parent.data.getMaxY())
					{
						if(value+1 > parent.data.getMaxY())
							temp =  (value-2) + ", " +(value-1)+", and "+value;
						else
							temp =  (value-2) + ", " +(value-1)+", "+value+", and " +(value+1);
					}
					else
						temp = (value-2) + ", " +(value-1)+", "+value+", "+(value+1) +", and " +(value+2);
					
					parent.bottomBanner.setText("<html>If this decision page is chosen, <p>" +
							"we will randomly chose among the available options <i>except</i> " +temp +
							"</html>");
				}
			}
		});
		
		// Pie starts at the same value as the slider, green for a gain and red for a loss.
		chart = new PieChartInner(data.isGain() ,pro+data.getMinY(), SIZE);
		// Same formula as the listener, so the first paint matches the slider before it is ever
		// moved.
		therm =new ThermometerInner(data.getMinX()/100.0 + ((double)
				(percentageSlider.getValue()- data.getMinY())/sliderOptions), SIZE);
		
		main= new JPanel();
		main.setLayout(new BorderLayout());
		main.setAlignmentY(.5f);
		
		//** UPDATE TOP MIDDLE BOTTOM		
		center = new JPanel();
		center.setLayout(new BorderLayout());
		center.setBackground(Color.white);
		center.setPreferredSize(new Dimension(550,350));
		center.setMaximumSize(new Dimension(550,350));
		
		center.add(percentageSlider, BorderLayout.PAGE_END);
		center.add(chart, BorderLayout.CENTER);
		center.add(therm, BorderLayout.LINE_END);
		
		top = new JPanel();
		top.setBackground(Color.white);
		top.setBorder(BorderFactory.createLineBorder(Color.black));
		top.setLayout(new BoxLayout(top, BoxLayout.PAGE_AXIS ));
		// The next two labels state the same cents rate in both directions, with the wording
		// flipped between gain and loss.
		top.add(new JLabel("<html>Maximum <font color ="+ (data.isGain()?
				"green>gain":"red>loss") +"</font> is "+
						moneyFormat.format(data.getMaxX())+"</html>"));
		top.add(new JLabel("<html>Each 1 percent <i>" + (data.isGain()?
				"increase":"decrease") +"</i> in the pie "+"<i>"+(data.isGain()?
						"decreases":"increases")+"</i>"+
				" the possible <font color ="+(data.isGain()?
						"green>earnings":"red>losses") +"</font> by "
					+centFormat.format(cents)+" cents</html>"));
		top.add(new JLabel("<html>Each 1 percent <i>" + (data.isGain()?
				"decrease":"increase") +"</i> in the pie "+"<i>"+(data.isGain()?
						"increases":"decreases")+"</i>"+
				" the possible <font color ="+(data.isGain()?
						"green>earnings":"red>losses") +"</font> by "
					+centFormat.format(cents)+" cents</html>"));
		
		//**BOTTOM INFO
		bottom = new JPanel();
		bottom.setLayout(new BoxLayout(bottom, BoxLayout.PAGE_AXIS));
		bottom.setBackground(Color.white);
		bottom.setBorder(BorderFactory.createLineBorder(Color.black));
		JPanel bottomMain = new JPanel();
		bottomMain.setLayout(new FlowLayout());
		bottomMain.setBackground(Color.white);
		// Field width is 4 columns and its text starts at the slider's starting value.
		chance = new JTextField(Integer.toString(pro+data.getMinY()),4);
		chance.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Field, then bottomMain, then bottom, then main, then this pane: one level deeper
				// than the slider's chain.
				GamblePane parent = (GamblePane) ((JTextField) e.getSource()).
					getParent().getParent().getParent().getParent();
				try{
					int temp = Integer.parseInt(((JTextField) e.getSource()).
							getText());
					// Out-of-range numbers throw the same exception as unparsable text, so both
					// cases restore the field to the slider's value.
					if(temp>parent.data.getMaxY() || temp<parent.data.getMinY())
						throw new NumberFormatException();
					// setValue fires the slider listener, which updates the pie, thermometer,
					// field and payout.
					parent.percentageSlider.setValue(temp);
				}catch(NumberFormatException ex)
				{
					((JTextField) e.
							getSource()).setText(Integer.toString(parent.percentageSlider.getValue()));
				}
			}
		});
		// Same payout formula as the listener, applied to the starting value.
		money  = new JLabel( moneyFormat.format((data.getMinX()*100+cents*
				(data.getMaxY()-(pro+data.getMinY())))/100.0));
		bottomMain.add(chance);
		bottomMain.add(new JLabel("<html> out of 100 "+
				"chance of <font color = "+(data.isGain()?
						"green>Gaining":"red>Losing")+"</font></html>"));
		bottomMain.add(money);
		
			
		
		bottom.add(new JLabel("<html>The option I like <i><u>"+
				(data.isGain()?"most":"least")+"</i></u> is:</html>"));
		bottom.add(bottomMain);
		// Default text shown for gains; for losses it is replaced just below.
		bottomBanner = new JLabel("<html>If this decision page is chosen, this is the option we will carry out.");
		
		if(!data.isGain())
		{
			String temp = "";
			int value = percentageSlider.getValue();
			if(value-2 <data.getMinY())
			{
				if(value-1 <data.getMinY())
					temp = value+", "+ (value+1) +", and " + (value+2);
				else
					temp = (value-1)+", "+ value+", "+(value+1) +", and " + (value+2);
			}
			else if(value+2 >data.getMaxY())
			{
				if(value+1 > data.getMaxY())
					temp =  (value-2) + ", " +(value-1)+", and "+value;
				else
					temp =  (value-2) + ", " +(value-1)+", "+value+", and " +(value+1);
			}
			else
				temp = (value-2) + ", " +(value-1)+", "+value+", "+(value+1) +", and " +(value+2);
			
			bottomBanner.setText("<html>If this decision page is chosen, <p>" +
					"we will randomly chose among the available options <i>except</i> " +temp +
					"</html>");
		}
		
		bottom.add(bottomBanner);
		// BoxLayout places children by their X alignment, so setting all of them to left keeps the
		// labels and the flow row flush left; the cast holds because only JLabels and a JPanel are
		// added.
		for(Component x : bottom.getComponents())
			((JComponent)x).setAlignmentX(JComponent.LEFT_ALIGNMENT);
		
		main.add(top,BorderLayout.PAGE_START);
		main.add(center,BorderLayout.CENTER);
		main.add(bottom, BorderLayout.PAGE_END);
		
		// Default constraints center the single main panel inside this pane.
		gridbag.setConstraints(main, c);
		this.add(main);
		
		repaint();
		validate();
	}
	
	/**
	 * Returns the absolute chance, min Y included, not the offset passed to the constructor.
	 */
	public int getResults()
	{
		return percentageSlider.getValue();
	}
	
	/**
	 * Draws the chance as a filled slice of a circle, with the rest of the circle in outline.
	 */
	private class PieChartInner extends JPanel
	{
		private boolean win;
		private int probability; //from 0 to 100
		private int diameter;
		public PieChartInner(boolean w,int p , int d)
		{
			win=w;
			probability =p;
			diameter =d;
			this.setMaximumSize(new Dimension(diameter+50, diameter+50));
			this.setMinimumSize(new Dimension(diameter+50, diameter+50));
			this.setOpaque(false);
		}
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			// The slice starts at 12 o'clock (90°) and sweeps counter-clockwise; a probability of
			// 25 gives 90°.
			double degrees =probability*(360.0/100.0);
			Arc2D.Double slice = new Arc2D.Double(5,5,diameter,
					diameter, 90.0, degrees, Arc2D.PIE);
			// The remainder begins where the slice ends, so the two arcs together close the full
			// circle.
			Arc2D.Double pie = new Arc2D.Double(5,5,diameter,
					diameter, 90.0+degrees, 360.0-degrees, Arc2D.PIE);
			g2.setColor(win? Color.green:Color.red);
			g2.fill(slice);
			g2.setColor(Color.BLACK);
			g2.draw(slice);
			g2.draw(pie);
		}
		public void setProbability(int p)
		{
			probability=p;
			repaint();
		}
		
	}
	/**
	 * Draws a bar whose green lower part shrinks as the probability grows.
	 */
	private class ThermometerInner extends JPanel
	{
		private static final long serialVersionUID = -2515676850176193151L;
		private double probability; //from 0 to 1
		private int size;
		Rectangle2D.Double mercury;
		Rectangle2D.Double vacuum;
		public ThermometerInner(double p, int s)
		{
			probability =p;
			size=s;
			setPreferredSize(new Dimension(120,size));
			this.setBackground(Color.white);
		}
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			// With p 0.3 and size 300, white covers y 0 to 90 and green covers y 90 to 300; both
			// rectangles are rebuilt on every paint.
			mercury = new Rectangle2D.Double(0.0,size*probability,100.0,size*(1-probability));
			vacuum = new Rectangle2D.Double(0.0,0.0,100.0,
					size*probability);
			g2.setColor(Color.green);
			g2.fill(mercury);
			g2.setColor(Color.white);
			g2.fill(vacuum);
			g2.setColor(Color.BLACK);
			g2.draw(mercury);
			g2.draw(vacuum);
		}
		public void setProbability(double p)
		{
			probability=p;
			repaint();
		}
		
	}
}
