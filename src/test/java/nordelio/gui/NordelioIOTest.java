/*
 * Exercises the static file helpers of NordelioIO on files written into one temp folder per test
 * instance. It covers parsing of separated expression and conversion files, finding, copying and
 * emptying folders, and exporting a Swing component or a region of it to an image file.
 */
package nordelio.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * Reading expression and conversion files, folder handling and image export.
 */
public class NordelioIOTest
{
	/**
	 * JUnit makes a new instance for each test method, so each test gets a fresh folder.
	 */
	private final File folder;

	public NordelioIOTest() throws IOException
	{
		folder = Files.createTempDirectory("io").toFile();
	}

	private String write(String name, String content) throws IOException
	{
		File file = new File(folder, name);
		// Writes the content as US-ASCII and returns the path, so a test can write and parse in
		// one expression.
		Files.write(file.toPath(), content.getBytes("US-ASCII"));
		return file.getPath();
	}

	@Test
	public void readsTextNumbersAndMissingCellsAndRefusesOtherSeparators() throws Exception
	{
		// The quotes around the header are dropped, the blank line is skipped, the run of spaces
		// counts as one separator, and NA becomes the missing value -1.
		Object[][] data = NordelioIO.readExpressionDataFromFileTXT(write("a.txt", "\"ID\" T1 T2\n\ng1   1.5 NA\n"), ' ', -1f);
		assertArrayEquals(new Object[] { "ID", "T1", "T2" }, data[0]);
		assertArrayEquals(new Object[] { "g1", 1.5f, -1f }, data[1]);
		// The empty field between the two semicolons is read as the missing value.
		assertEquals(-1f, NordelioIO.readExpressionDataFromFileTXT(write("b.txt", "g1;;2\n"), ';', -1f)[0][1]);
		for (String content : new String[] { "g1\t1\ng2\t1\t2\n", "g1;1\n" })
			try {
				NordelioIO.readExpressionDataFromFileTXT(write("c.txt", content), '\t', -1f);
				fail(content);
			} catch (IOException e) {
				// ragged rows, or no tab at all
			}
		// The blank line at the end adds no entry; each entry holds the two tab-separated strings.
		assertArrayEquals(new String[] { "1000_at", "YAL001C" },
				NordelioIO.readConversionEntriesFromFileTXT(write("d.txt", "1000_at\tYAL001C\n\n"), '\t')[0]);
	}

	@Test
	public void findsCopiesAndDeletesFolderContent() throws Exception
	{
		String path = write("x.obo", "content");
		// A found file comes back as its canonical path, and an absent one as null.
		assertEquals(new File(path).getCanonicalPath(), NordelioIO.findFileInDirectoryPath("x.obo", folder.getPath()));
		assertNull(NordelioIO.findFileInDirectoryPath("y.obo", folder.getPath()));
		new File(folder, "sub").mkdir();
		NordelioIO.copy(new File(path), new File(folder, "sub/copy.obo"));
		assertEquals("content", new String(Files.readAllBytes(new File(folder, "sub/copy.obo").toPath()), "US-ASCII"));
		// Removes the files and the subfolder but keeps the folder itself, as the next two checks
		// show.
		NordelioIO.deleteFolderContent(folder.getPath());
		assertEquals(0, folder.list().length);
		assertTrue(folder.isDirectory());
	}

	@Test
	public void exportsARegionOfAComponent() throws Exception
	{
		// A null layout lets setBounds place the child exactly.
		JPanel panel = new JPanel(null);
		panel.setBackground(Color.red);
		panel.setSize(40, 30);
		JPanel region = new JPanel();
		region.setBackground(Color.green);
		region.setBounds(10, 5, 20, 10);
		panel.add(region);
		String path = new File(folder, "panel.png").getPath();
		// The requested region is exactly the green child's bounds, so both corner pixels of the
		// 20 by 10 image are green.
		NordelioIO.exportComponentToImage(panel, 10, 5, 20, 10, ".png", path);
		BufferedImage image = ImageIO.read(new File(path));
		assertEquals(20, image.getWidth());
		assertEquals(10, image.getHeight());
		assertEquals(Color.green.getRGB(), image.getRGB(0, 0));
		assertEquals(Color.green.getRGB(), image.getRGB(19, 9));
		// The overload without a region exports the whole 40 by 30 component.
		NordelioIO.exportComponentToImage(panel, ".jpg", path = new File(folder, "panel.jpg").getPath());
		assertEquals(40, ImageIO.read(new File(path)).getWidth());
	}
}
