/*
 * Gives panels a common way to read typed, optionally bounded numbers from named input fields.
 * Subclasses supply readParameter, which returns the raw text for a field name. The int, float and
 * double readers parse that text, and the overloads taking min, or min and max, check the value
 * once parsing succeeds. Each parse or range failure shows a modal information dialog naming the
 * field, then throws a plain Exception with no message after the dialog closes, so callers can
 * simply abort.
 */
package nordelio.gui;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class is used by other classes to read and validate fields read from 
 * text boxes by the user.
 */
public abstract class PanelBasicIOValidation extends JPanel
{

        /**
         * Reads a field from any text box.
         * 
         * @param parameterToRead The name of the field to read.
         * @return The parameter itself.
         * @throws java.lang.Exception if the field cannot be read.
         */
	public abstract String readParameter(String parameterToRead) throws Exception;

        /**
         * Reads and validates an integer field from a text box.
         * 
         * @param parameterToRead The name of the field read.
         * @return The field read.
         * @throws java.lang.Exception if the field cannot be read.
         */
	public int readParameterInteger(String parameterToRead)
		throws Exception
	{
		try
		{
			// Integer.parseInt rejects surrounding spaces and values outside the int range, so "
			// 5" and "3000000000" both end in the not-an-integer dialog. A null from readParameter
			// is rejected the same way.
			return Integer.parseInt (readParameter (parameterToRead));
		}
		catch (NumberFormatException ex)
		{
			ex.printStackTrace ();
			JOptionPane.showMessageDialog (this, "The " + parameterToRead +
										   " must be an integer value. ",
										   parameterToRead +
										   " must be an integer",
										   JOptionPane.INFORMATION_MESSAGE);
			// The exception carries no message, since the dialog has already told the user what
			// went wrong.
			throw new Exception ();
		}

	}

	public int readParameterInteger(int min, int max,
													  String parameterToRead) throws
		Exception
	{
		int parameter = readParameterInteger (parameterToRead);
		// Bounds are inclusive: with min 1 and max 10, 10 is returned, while 11 shows "must be
		// between 1 and 10" and throws.
		if (parameter < min || parameter > max)
		{
			JOptionPane.showMessageDialog (this, "The " + parameterToRead +
										   " must be between " + min +
										   " and " + max,
										   parameterToRead +
										   " must be between [" + min + ", " +
										   max + "]",
										   JOptionPane.INFORMATION_MESSAGE);
			throw new Exception ();
		}

		return parameter;
	}

	public int readParameterInteger(int min,
													  String parameterToRead) throws
		Exception
	{
		int parameter = readParameterInteger (parameterToRead);
		// A value equal to min is accepted; only smaller values are rejected.
		if (parameter < min)
		{
			JOptionPane.showMessageDialog (this, "The " + parameterToRead +
										   " must be equal or greater than " +
										   min + ".", parameterToRead +
										   " must be greater than " + min,
										   JOptionPane.INFORMATION_MESSAGE);
			throw new Exception ();
		}

		return parameter;

	}

	public float readParameterFloat (String parameterToRead) throws
		Exception
	{
		try
		{
			// Unlike parseInt, parseFloat trims leading and trailing whitespace, and a number too
			// large for float becomes infinity instead of failing. A null string raises
			// NullPointerException, which this catch does not handle.
			return Float.parseFloat (readParameter (parameterToRead));
		}
		catch (NumberFormatException ex)
		{
			ex.printStackTrace ();
			JOptionPane.showMessageDialog (this, "The " + parameterToRead +
										   " must be a float value. ",
										   parameterToRead +
										   " must be a float",
										   JOptionPane.INFORMATION_MESSAGE);
			throw new Exception ();
		}

	}

	public float readParameterFloat (float min, float max,
													   String parameterToRead) throws
		Exception
	{
		float parameter = readParameterFloat (parameterToRead);
		// Same inclusive check as the integer version. Float bounds print in Float.toString form,
		// so 1 appears as 1.0 in the message.
		if (parameter < min || parameter > max)
		{
			JOptionPane.showMessageDialog (this, "The " + parameterToRead +
										   " must be between " + min +
										   " and " + max,
										   parameterToRead +
										   " must be between [" + min + ", " +
										   max + "]",
										   JOptionPane.INFORMATION_MESSAGE);
			throw new Exception ();
		}

		return parameter;

	}

	public float readParameterFloat (float min,
													   String parameterToRead) throws
		Exception
	{
		float parameter = readParameterFloat (parameterToRead);
		if (parameter < min)
		{
			JOptionPane.showMessageDialog (this, "The " + parameterToRead +
										   " must be equal or greater than " +
										   min, parameterToRead +
										   " must be greater than " + min,
										   JOptionPane.INFORMATION_MESSAGE);
			throw new Exception ();
		}

		return parameter;

	}

	public double readParameterDouble (String parameterToRead) throws
		Exception
	{
		try
		{
			// parseDouble treats whitespace and null like parseFloat, and values beyond the double
			// range become infinity.
			return Double.parseDouble (readParameter (parameterToRead));
		}
		catch (NumberFormatException ex)
		{
			ex.printStackTrace ();
			JOptionPane.showMessageDialog (this, "The " + parameterToRead +
										   " must be a double value. ",
										   parameterToRead +
										   " must be a double",
										   JOptionPane.INFORMATION_MESSAGE);
			throw new Exception ();
		}

	}

	public double readParameterDouble (double min, double max,
													   String parameterToRead) throws
		Exception
	{
		double parameter = readParameterDouble (parameterToRead);
		// Inclusive on both ends, as in the integer and float versions.
		if (parameter < min || parameter > max)
		{
			JOptionPane.showMessageDialog (this, "The " + parameterToRead +
										   " must be between " + min +
										   " and " + max,
										   parameterToRead +
										   " must be between [" + min + ", " +
										   max + "]",
										   JOptionPane.INFORMATION_MESSAGE);
			throw new Exception ();
		}

		return parameter;

	}

	public double readParameterDouble (double min,
													   String parameterToRead) throws
		Exception
	{
		double parameter = readParameterDouble (parameterToRead);
		if (parameter < min)
		{
			JOptionPane.showMessageDialog (this, "The " + parameterToRead +
										   " must be equal or greater than " +
										   min, parameterToRead +
										   " must be greater than " + min,
										   JOptionPane.INFORMATION_MESSAGE);
			throw new Exception ();
		}

		return parameter;

	}


}
