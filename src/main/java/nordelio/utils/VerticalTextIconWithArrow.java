package nordelio.utils;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Icon that paints a text turned 90 degrees (read from bottom to top) in a component's font and
 * colour, with an optional sort arrow under it (<code>SwingConstants.LEFT</code> or
 * <code>BOTTOM</code>) or above it (any other position).
 */
public class VerticalTextIconWithArrow implements Icon
{
	/** Space between the text and the arrow. */
	private static final int GAP = 3;

	private Icon arrowIcon;
	private Component component;
	private String text;
	private int position;

	/**
	 * Creates the icon.
	 * 
	 * @param arrowIcon the sort arrow, or null for none
	 * @param component the component whose font and colour are used
	 * @param text the text to paint
	 * @param position where the arrow goes, seen with the text read upwards
	 */
	public VerticalTextIconWithArrow(Icon arrowIcon, Component component, String text, int position)
	{
		this.arrowIcon = arrowIcon;
		this.component = component;
		this.text = text == null ? "" : text;
		this.position = position;
	}

	private int textWidth()
	{
		return component.getFontMetrics(component.getFont()).stringWidth(text);
	}

	private int arrowHeight()
	{
		return arrowIcon == null ? 0 : arrowIcon.getIconHeight() + GAP;
	}

	/**
	 * Paints the text upwards and the arrow.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		FontMetrics metrics = component.getFontMetrics(component.getFont());
		boolean arrowFirst = position == SwingConstants.LEFT || position == SwingConstants.BOTTOM;
		int textTop = arrowFirst ? y : y + arrowHeight();
		if(arrowIcon != null)
		{
			int arrowX = x + (getIconWidth() - arrowIcon.getIconWidth())/2;
			int arrowY = arrowFirst ? y + textWidth() + GAP : y;
			arrowIcon.paintIcon(c, g, arrowX, arrowY);
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setFont(component.getFont());
		g2.setColor(component.getForeground());
		g2.translate(x + metrics.getAscent(), textTop + textWidth());
		g2.rotate(-Math.PI/2);
		g2.drawString(text, 0, 0);
		g2.dispose();
	}

	/**
	 * Returns the font height, or the arrow width when wider.
	 */
	public int getIconWidth()
	{
		int width = component.getFontMetrics(component.getFont()).getHeight();
		return arrowIcon == null ? width : Math.max(width, arrowIcon.getIconWidth());
	}

	/**
	 * Returns the text width plus the arrow height.
	 */
	public int getIconHeight()
	{
		return textWidth() + arrowHeight();
	}
}
