package nordelio.utils;

import java.awt.Color;

/**
 * Colours of the expression heat maps: green below the mean, red above it, black at the mean and
 * grey for missing values. An intensity runs from 0 (black) to 255 (the strongest colour).
 */
public class HeatmapColorScheme
{
	/**
	 * Returns the colour of a value below the mean.
	 * 
	 * @param intensity 0 to 255, 255 the farthest below the mean
	 * @return a shade of green
	 */
	public static Color getColorBelowMean(int intensity)
	{
		return new Color(0, clamp(intensity), 0);
	}

	/**
	 * Returns the colour of a value above the mean.
	 * 
	 * @param intensity 0 to 255, 255 the farthest above the mean
	 * @return a shade of red
	 */
	public static Color getColorAboveMean(int intensity)
	{
		return new Color(clamp(intensity), 0, 0);
	}

	/**
	 * Returns the colour of a value equal to the mean.
	 * 
	 * @return black
	 */
	public static Color getMeanValueColor()
	{
		return Color.black;
	}

	/**
	 * Returns the colour of a missing value.
	 * 
	 * @return grey
	 */
	public static Color getMissingValueColor()
	{
		return Color.gray;
	}

	private static int clamp(int intensity)
	{
		return Math.max(0, Math.min(255, intensity));
	}
}
