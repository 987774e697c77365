package nordelio.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Small window that shows the progress of a worker thread: a status message and a progress bar.
 * It shows itself when created, cannot be closed by the user, and leaves the owner's enabled
 * state alone; the worker disposes it when done.
 */
public class ProgressBarFrame extends JFrame
{
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	private JLabel messageLabel;
	private JProgressBar progressBar;

	/**
	 * Creates and shows the window, centred on its owner.
	 * 
	 * @param owner the window the progress belongs to
	 * @param thread the worker whose progress is shown
	 * @param text the first status message
	 * @param indeterminateOrPercent true for a bar from 0 to 100 that shows its percentage (the
	 * worker sets the value), false for an indeterminate bar that only shows activity
	 */
	public ProgressBarFrame(Frame owner, Thread thread, String text, boolean indeterminateOrPercent)
	{
		super("Please wait");
		messageLabel = new JLabel(text);
		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(indeterminateOrPercent);
		progressBar.setIndeterminate(!indeterminateOrPercent);
		progressBar.setPreferredSize(new Dimension(350, 20));

		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		setContentPane(panel);

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * Returns the progress bar the worker updates.
	 * 
	 * @return the progress bar
	 */
	public JProgressBar getProgressBar()
	{
		return progressBar;
	}

	/**
	 * Shows a status message above the bar.
	 * 
	 * @param text the message
	 */
	public void setString(String text)
	{
		messageLabel.setText(text);
	}
}
