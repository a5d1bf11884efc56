/*
 * Renders every cell in bold with one fixed background and text colour, so selection and focus
 * colours never show. A null colour given to the constructor falls back to white or black.
 */
package Survey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class MCTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 3138229310941869655L;
	private Color bground;
	private Color fground;//actually the text color
	public MCTableCellRenderer(Color background, Color text)
	{
		if(background == null)
			bground = Color.WHITE;
		else
			bground = background;
		if(text ==null)
			fground = Color.BLACK;
		else
			fground = text;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		// The default renderer sets the text and its own colours first; the lines below then
		// override those colours and make the font bold.
		Component cell = super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);
		cell.setBackground(bground);
		cell.setFont(cell.getFont().deriveFont(Font.BOLD));
		cell.setForeground(fground);
		return cell;
	}

	/**
	 * These getters return the configured colours rather than whatever was last set on the
	 * component.
	 */
	public Color getBackground()
	{
		return bground;
	}
	public Color getForeground()
	{
		return fground;
	}
}
