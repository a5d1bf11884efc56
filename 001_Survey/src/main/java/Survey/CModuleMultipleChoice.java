package Survey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Editor for a grid of choice options. Cell edits reach data.options only when the table loses
 * focus. The grid size is changed through the height and width fields.
 */
public class CModuleMultipleChoice extends CreatorModule
{
	private static final long serialVersionUID = -7934237356008327369L;
	
	JTable options;
	
	public CModuleMultipleChoice(SurveyParameters data, Vector<Boolean> showing)
	{
		super(data, showing);
		
		// With no stored size the grid defaults to 2 rows by 4 columns.
		if(data.dimensions == null)
		{
			data.dimensions = new int[2];
			data.dimensions[SurveyParameters.HEIGHT] = 2;
			data.dimensions[SurveyParameters.WIDTH] = 4;
		}
		
		JPanel main2 = new JPanel();
		main2.setLayout(new BorderLayout());
		// The height grows 16 per row on a fixed base. For example, 2 rows give 110 + 32 = 142.
		totalSize = new Dimension(980, 110 + 16 * data.dimensions[SurveyParameters.HEIGHT]);
		
		JPanel north = new JPanel();
		String[] types = {"Radio Button", "Checkbox"};
		JComboBox type = new JComboBox(types);
		// Only MULTIPLE_CHOICE selects "Checkbox"; every other type shows "Radio Button", the
		// first item.
		if(data.type == SurveyParameters.MULTIPLE_CHOICE)
			type.getModel().setSelectedItem(type.getItemAt(1));
		type.setMaximumSize(type.getPreferredSize());
		type.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// The combo sits four containers below the module (north, main2, main, module), so
				// moving it to another panel breaks this cast.
				JComboBox temp = (JComboBox)e.getSource();
				((CModuleMultipleChoice)temp.getParent().getParent().getParent().getParent()).data.type = temp.getSelectedItem().equals("Radio Button") ? SurveyParameters.SINGLE_CHOICE : SurveyParameters.MULTIPLE_CHOICE;
			}
		});
		JLabel dimensions = new JLabel("Dimensions: ");
		JTextField height = new JTextField("" + data.dimensions[SurveyParameters.HEIGHT],2);
		height.setMaximumSize(height.getPreferredSize());
		height.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				try{
					// Enter handling; it must stay identical to the focus-lost handler below.
					int height = Integer.parseInt(((JTextField)e.getSource()).getText().trim());
					CModuleMultipleChoice module = (CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent();
					// Zero and negatives take the NumberFormatException path, which puts the
					// stored height back in the field.
					if(height <= 0)
						throw new NumberFormatException();
					// An unchanged row count returns early, so no array copy or relayout happens.
					if(height == module.options.getRowCount())
						return;
					module.data.dimensions[SurveyParameters.HEIGHT] = height;
					// Rows are dropped from the bottom, and their text is lost.
					while(module.options.getRowCount() > height)
					{
						((DefaultTableModel)module.options.getModel()).removeRow(module.options.getModel().getRowCount() - 1);
					}
					while(module.options.getRowCount() < height)
					{
						((DefaultTableModel)module.options.getModel()).addRow((Vector<?>)null);
					}
					// Copy the overlap of the old and new grids. Going from 2x4 to 3x4 keeps both
					// old rows and leaves the new third row null.
					String[][] working = new String[module.data.dimensions[SurveyParameters.HEIGHT]][module.data.dimensions[SurveyParameters.WIDTH]];
					for(int i = 0; i < working.length && i < module.data.options.length; i++)
						for(int j = 0; j < working[i].length && j < module.data.options[i].length; j++)
							working[i][j] = module.data.options[i][j];
					module.data.options = working;
					// Keeps the module height in step with the row count, using the same formula
					// as the constructor.
					module.totalSize = new Dimension(980, 110 + 16 * height);
					module.setPreferredSize(module.totalSize);
					module.setMinimumSize(module.getPreferredSize());
					((SurveyCreatorGui)module.getTopLevelAncestor()).updateSize();
					
				}catch(NumberFormatException ex)
				{
					((JTextField)e.getSource()).setText(((CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent()).data.dimensions[SurveyParameters.HEIGHT] == 0 ? "" : "" + ((CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent()).data.dimensions[SurveyParameters.HEIGHT]);
				}
			}
		});
		height.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e)
			{
				
			}
			public void focusLost(FocusEvent e)
			{
				try{
					int height = Integer.parseInt(((JTextField)e.getSource()).getText().trim());
					CModuleMultipleChoice module = (CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent();
					if(height <= 0)
						throw new NumberFormatException();
					if(height == module.options.getRowCount())
						return;
					module.data.dimensions[SurveyParameters.HEIGHT] = height;
					while(module.options.getRowCount() > height)
					{
						((DefaultTableModel)module.options.getModel()).removeRow(module.options.getModel().getRowCount() - 1);
					}
					while(module.options.getRowCount() < height)
					{
						((DefaultTableModel)module.options.getModel()).addRow((Vector<?>)null);
					}
					String[][] working = new String[module.data.dimensions[SurveyParameters.HEIGHT]][module.data.dimensions[SurveyParameters.WIDTH]];
					for(int i = 0; i < working.length && i < module.data.options.length; i++)
						for(int j = 0; j < working[i].length && j < module.data.options[i].length; j++)
							working[i][j] = module.data.options[i][j];
					module.data.options = working;
					module.totalSize = new Dimension(980, 110 + 16 * height);
					module.setPreferredSize(module.totalSize);
					module.setMinimumSize(module.getPreferredSize());
					((SurveyCreatorGui)module.getTopLevelAncestor()).updateSize();
					
				}catch(NumberFormatException ex)
				{
					((JTextField)e.getSource()).setText(((CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent()).data.dimensions[SurveyParameters.HEIGHT] == 0 ? "" : "" + ((CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent()).data.dimensions[SurveyParameters.HEIGHT]);
				}
			}
		});
		
		JLabel by = new JLabel(" x ");
		JTextField width = new JTextField("" + data.dimensions[SurveyParameters.WIDTH],2);
		width.setMaximumSize(width.getPreferredSize());
		width.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				try{
					int width = Integer.parseInt(((JTextField)e.getSource()).getText().trim());
					CModuleMultipleChoice module = (CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent();
					// Width is limited to 1 through 6 columns; anything else restores the stored
					// value.
					if(width <= 0 || width > 6)
						throw new NumberFormatException();
					if(width == module.options.getColumnCount())
						return;
					module.data.dimensions[SurveyParameters.WIDTH] = width;
					((DefaultTableModel)module.options.getModel()).setColumnCount(width);
					
					while(module.options.getColumnCount() > width)
					{
						module.options.removeColumn(module.options.getColumnModel().getColumn(module.options.getColumnCount() - 1));
					}
					while(module.options.getColumnCount() < width)
					{
						// The new column's model index is the current view count, which assumes
						// view columns are still in model order.
						TableColumn temp = new TableColumn(module.options.getColumnCount());
						temp.setPreferredWidth(150);
						module.options.addColumn(temp);
					}
					
					// A width change does not touch totalSize, since the height depends only on
					// rows.
					String[][] working = new String[module.data.dimensions[SurveyParameters.HEIGHT]][module.data.dimensions[SurveyParameters.WIDTH]];
					for(int i = 0; i < working.length && i < module.data.options.length; i++)
						for(int j = 0; j < working[i].length && j < module.data.options[i].length; j++)
							working[i][j] = module.data.options[i][j];
					module.data.options = working;
					
				}catch(NumberFormatException ex)
				{
					((JTextField)e.getSource()).setText(((CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent()).data.dimensions[SurveyParameters.WIDTH] == 0 ? "" : "" + ((CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent()).data.dimensions[SurveyParameters.WIDTH]);
				}
			}
		});
		width.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e)
			{
			}
			public void focusLost(FocusEvent e)
			{
				try{
					int width = Integer.parseInt(((JTextField)e.getSource()).getText().trim());
					CModuleMultipleChoice module = (CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent();
					if(width <= 0 || width > 6)
						throw new NumberFormatException();
					if(width == module.options.getColumnCount())
						return;
					module.data.dimensions[SurveyParameters.WIDTH] = width;
					((DefaultTableModel)module.options.getModel()).setColumnCount(width);
					
					while(module.options.getColumnCount() > width)
					{
						module.options.removeColumn(module.options.getColumnModel().getColumn(module.options.getColumnCount() - 1));
					}
					while(module.options.getColumnCount() < width)
					{
						TableColumn temp = new TableColumn(module.options.getColumnCount());
						temp.setPreferredWidth(150);
						module.options.addColumn(temp);
					}
					
					String[][] working = new String[module.data.dimensions[SurveyParameters.HEIGHT]][module.data.dimensions[SurveyParameters.WIDTH]];
					for(int i = 0; i < working.length && i < module.data.options.length; i++)
						for(int j = 0; j < working[i].length && j < module.data.options[i].length; j++)
							working[i][j] = module.data.options[i][j];
					module.data.options = working;
					
				}catch(NumberFormatException ex)
				{
					((JTextField)e.getSource()).setText(((CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent()).data.dimensions[SurveyParameters.WIDTH] == 0 ? "" : "" + ((CModuleMultipleChoice)((JTextField)e.getSource()).getParent().getParent().getParent().getParent()).data.dimensions[SurveyParameters.WIDTH]);
				}
			}
		});
		
		JPanel center = new JPanel();
		
		// Start with an all-null grid when no options are stored.
		if(data.options == null)
			data.options = new String[data.dimensions[SurveyParameters.HEIGHT]][data.dimensions[SurveyParameters.WIDTH]];
		
		options = new JTable(data.dimensions[SurveyParameters.HEIGHT], data.dimensions[SurveyParameters.WIDTH]){
			private static final long serialVersionUID = 7842463452327011404L;

			/**
			 * Empty cells are tinted; an "xx" (other) entry is shown in red
			 * when another "xx" entry exists in the table.
			 */
			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				if(getValueAt(row, column) == null || ((String)getValueAt(row, column)).equals(""))
					return new MCTableCellRenderer(new Color(223, 119, 111), null);
				if(((String)getValueAt(row, column)).startsWith("xx"))
				{
					//only one "other" entry is allowed
					for(int i = 0; i < getRowCount(); i++)
					{
						for(int j = 0; j < getColumnCount(); j++)
						{
							// Skip the cell itself, so a single "xx" entry is not flagged. Each
							// check scans the whole table.
							if(i != row || j != column)
							{
								if(getValueAt(i, j) != null && ((String)getValueAt(i, j)).startsWith("xx"))
								{
									return new MCTableCellRenderer(Color.red, null);
								}
							}
						}
					}
					return new MCTableCellRenderer(null, null);
				}
				return new MCTableCellRenderer(null, null);
			}
		};
		
		// Must stay false. Otherwise setColumnCount would rebuild the columns and drop the manual
		// 150-pixel widths.
		options.setAutoCreateColumnsFromModel(false);
		// data.options must be at least HEIGHT by WIDTH here, or this copy goes out of bounds.
		for(int i = 0; i < data.dimensions[SurveyParameters.HEIGHT]; i++)
		{
			for(int j = 0; j < data.dimensions[SurveyParameters.WIDTH]; j++)
			{
				options.setValueAt(data.options[i][j], i, j);
			}
		}
		
		for(int i = 0; i < options.getColumnCount(); i++)
		{
			options.getColumnModel().getColumn(i).setPreferredWidth(150);
		}
		
		options.setGridColor(Color.black);
		options.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, Color.black));
		
		options.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e)
			{
				
			}

			// Rebuild data.options from scratch out of the table. This is the only path by which
			// typed cell text reaches the data.
			public void focusLost(FocusEvent e)
			{
				JTable table = (JTable)e.getSource();
				((CModuleMultipleChoice)table.getParent().getParent().getParent().getParent()).data.options = new String[table.getRowCount()][table.getColumnCount()];
				for(int i = 0; i < table.getRowCount(); i++)
				{
					for(int j = 0; j < table.getColumnCount(); j++)
					{
						((CModuleMultipleChoice)table.getParent().getParent().getParent().getParent()).data.options[i][j] = (String)table.getValueAt(i, j);
					}
				}
			}
		});
		
		north.setLayout(new BoxLayout(north, BoxLayout.X_AXIS));
		north.add(type);
		north.add(dimensions);
		north.add(height);
		north.add(by);
		north.add(width);
		north.setBackground(Color.white);
		north.setOpaque(true);
		
		center.add(options);
		center.setBackground(Color.white);
		center.setOpaque(true);
		
		main2.add(north, BorderLayout.NORTH);
		main2.add(center, BorderLayout.CENTER);
		
		main.add(main2);
		
		setPreferredSize(totalSize);
		setMaximumSize(getPreferredSize());
		// showing is indexed by question number minus one. A hidden module collapses to the top
		// bar's size.
		if(!showing.get(data.index-1))
		{
			main.setVisible(false);
			visible.setText("Show");
			setPreferredSize(SurveyCreatorGui.TOPSIZE);
			setMaximumSize(getPreferredSize());
		}
		setVisible(true);
	}
	
	@Override
	public void highlight(int i)
	{
		// Bit 0 of i flags the question field.
		if(i%2 == 1)
		{
			question.setBackground(Color.red);
		}else
		{
			question.setBackground(Color.white);
		}
		
		validate();
		repaint();
	}
}
