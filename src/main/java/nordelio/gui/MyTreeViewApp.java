package nordelio.gui;

import edu.stanford.genetics.treeview.FileSet;
import edu.stanford.genetics.treeview.LoadException;
import edu.stanford.genetics.treeview.ViewFrame;
import edu.stanford.genetics.treeview.app.LinkedViewApp;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * The Java TreeView application that shows the dendrograms: openNew(FileSet) opens a dendrogram
 * window. Closing its windows does not end the program, and endProgram() only closes them. It
 * cannot be created on the event dispatch thread (TreeView's constructor calls
 * SwingUtilities.invokeAndWait).
 */
public class MyTreeViewApp extends LinkedViewApp
{
	/**
	 * Creates the application; it finds the TreeView plugins (the dendrogram view) next to
	 * TreeView's jar.
	 */
	public MyTreeViewApp()
	{
		super();
		setExitOnWindowsClosed(false);
	}

	/**
	 * Opens a window showing the files of a file set. The files are loaded on the event dispatch
	 * thread (TreeView shows a modal progress dialog meanwhile), whatever thread calls this.
	 * @param fileSet - the .cdt file and its directory
	 * @return the window, not yet visible
	 * @throws LoadException if the files cannot be loaded
	 */
	@Override
	public ViewFrame openNew(final FileSet fileSet) throws LoadException
	{
		if (SwingUtilities.isEventDispatchThread())
			return super.openNew(fileSet);
		final ViewFrame[] viewFrame = new ViewFrame[1];
		final LoadException[] loadException = new LoadException[1];
		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					try
					{
						viewFrame[0] = MyTreeViewApp.super.openNew(fileSet);
					} catch (LoadException e)
					{
						loadException[0] = e;
					}
				}
			});
		} catch (InterruptedException e)
		{
			throw new LoadException("Interrupted while loading " + fileSet.getCdt(), LoadException.NOFILE);
		} catch (InvocationTargetException e)
		{
			throw new RuntimeException(e.getCause());
		}
		if (loadException[0] != null)
			throw loadException[0];
		return viewFrame[0];
	}

	/**
	 * Stores TreeView's settings and closes all its windows, without ending the program
	 */
	@Override
	public void endProgram()
	{
		if (getGlobalConfig() != null)
			getGlobalConfig().store();
		// getWindows returns a copy: each window removes itself from the list when it closes
		for (ViewFrame viewFrame : getWindows())
			viewFrame.closeWindow();
	}
}
