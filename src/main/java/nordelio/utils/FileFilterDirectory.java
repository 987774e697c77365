package nordelio.utils;

import java.io.File;

/**
 * File chooser filter for saving: like <code>FileFilterExtension</code>, but it also hides the
 * folders the program manages itself, so the user does not save into them.
 */
public class FileFilterDirectory extends FileFilterExtension
{
	/** The hidden folders, as canonical paths. */
	private String[] hiddenFolders;

	/**
	 * Creates a filter for one extension that hides some folders.
	 * 
	 * @param pathsToFolders the folders to hide
	 * @param extension the extension, with its leading dot
	 * @throws Exception when the extension is null or empty, or a folder path cannot be resolved
	 */
	public FileFilterDirectory(String[] pathsToFolders, String extension) throws Exception
	{
		super(extension);
		hiddenFolders = new String[pathsToFolders.length];
		for(int i=0; i<pathsToFolders.length; i++)
			hiddenFolders[i] = new File(pathsToFolders[i]).getCanonicalPath();
	}

	/**
	 * Accepts what <code>FileFilterExtension</code> accepts, except the hidden folders.
	 */
	public boolean accept(File file)
	{
		if(file.isDirectory())
		{
			try
			{
				String path = file.getCanonicalPath();
				for(String folder : hiddenFolders)
					if(path.equals(folder))
						return false;
			}
			catch(Exception ex)
			{
				return true;
			}
		}
		return super.accept(file);
	}
}
