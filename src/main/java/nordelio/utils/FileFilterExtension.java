package nordelio.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending with one extension (ignoring case),
 * e.g. ".txt" or ".goa_human".
 */
public class FileFilterExtension extends FileFilter
{
	/** The extension, with its leading dot. */
	private String extension;

	/**
	 * Creates a filter for one extension.
	 * 
	 * @param extension the extension, with its leading dot
	 * @throws Exception when the extension is null or empty (e.g. an organism without annotation file)
	 */
	public FileFilterExtension(String extension) throws Exception
	{
		if(extension == null || extension.equals(""))
			throw new Exception("No file extension given.");
		this.extension = extension;
	}

	/**
	 * Accepts folders and the files whose name ends with the extension.
	 */
	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension.toLowerCase());
	}

	/**
	 * Returns the description shown in the file chooser, e.g. "*.txt".
	 */
	public String getDescription()
	{
		return "*" + extension;
	}

	/**
	 * Returns the extension, with its leading dot.
	 * 
	 * @return the extension
	 */
	public String getValidFileExtension()
	{
		return extension;
	}

	/**
	 * Appends the extension to a path that does not already end with it (ignoring case).
	 * 
	 * @param path the file path
	 * @return the path ending with the extension
	 */
	public String checkAndAddFileExtension(String path)
	{
		if(path.toLowerCase().endsWith(extension.toLowerCase()))
			return path;
		return path + extension;
	}
}
