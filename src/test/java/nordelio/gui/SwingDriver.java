package nordelio.gui;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the window from a test: runs code on the event thread and answers the dialogs it shows.
 */
final class SwingDriver
{
	private SwingDriver()
	{
	}

	/** Creates a main window whose folders are under a new temporary folder. */
	static NordelioFrame newFrame() throws Exception
	{
		File root = Files.createTempDirectory("nordelio").toFile();
		System.setProperty("nordelio.goFilesFolder", new File(root, "go").getPath());
		System.setProperty("nordelio.functionResultsFolder", new File(root, "results").getPath());
		return onEDT(() -> new NordelioFrame());
	}

	/** Runs a task on the event thread and returns its result. */
	static <T> T onEDT(Callable<T> task) throws Exception
	{
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/**
	 * Runs an action on the event thread and answers the dialogs it shows, in order: the k-th
	 * dialog gets the button with text buttons[k] pressed (closed when there is none); a file
	 * chooser gets the file buttons[k] chosen. Returns the messages of the dialogs.
	 */
	static List<String> answer(Runnable action, String... buttons) throws Exception
	{
		List<String> messages = new ArrayList<String>();
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} finally {
				done.countDown();
			}
		});
		for (int i = 0; i < 400; i++) {
			if (done.await(50, TimeUnit.MILLISECONDS))
				return messages;
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0) {
					Component content = ((JDialog) w).getContentPane().getComponent(0);
					int k = messages.size();
					String text = k < buttons.length ? buttons[k] : null;
					if (content instanceof JFileChooser) {
						// a file chooser: the "button" is the file to choose
						messages.add("file chooser");
						SwingUtilities.invokeAndWait(() -> {
							((JFileChooser) content).setSelectedFile(new File(text));
							((JFileChooser) content).approveSelection();
						});
					}
					else {
						messages.add(String.valueOf(((JOptionPane) content).getMessage()));
						AbstractButton b = text == null ? null : find(w, text);
						SwingUtilities.invokeAndWait(() -> {
							if (b == null)
								w.dispose();
							else
								b.doClick();
						});
					}
					while (w.isShowing())
						Thread.sleep(20);
				}
		}
		fail("action still running, dialogs: " + messages);
		return messages;
	}

	private static AbstractButton find(Container container, String text)
	{
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = find((Container) c, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Reads a private field. */
	static Object field(Object object, String name) throws Exception
	{
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
