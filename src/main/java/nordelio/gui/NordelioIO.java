package nordelio.gui;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Static input/output methods of the program: reading expression and conversion files, folder
 * and file handling, and exporting components as images.
 */
public class NordelioIO
{
	/**
	 * Reads a delimited text file into a rectangular array, one row per non-blank line.
	 * A cell that parses as a number is a Float; an empty cell or one reading "NA" or "NaN"
	 * (ignoring case) is <code>Float(missingValue)</code>; any other cell is its trimmed text,
	 * without surrounding quotes. With the space delimiter, runs of spaces count as one.
	 * 
	 * @param filePath the file to read
	 * @param delimiter the character between cells
	 * @param missingValue the value that marks a missing cell
	 * @return the cells, [line][field]
	 * @throws IOException when the file cannot be read, no line holds the delimiter, or the lines
	 * have different numbers of fields
	 */
	public static Object[][] readExpressionDataFromFileTXT(String filePath, char delimiter, float missingValue) throws IOException
	{
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		boolean delimiterFound = false;
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		try
		{
			String line;
			while((line = reader.readLine()) != null)
			{
				if(line.trim().equals(""))
					continue;
				if(line.indexOf(delimiter) >= 0)
					delimiterFound = true;
				String[] fields = delimiter == ' ' ? line.trim().split(" +", -1) : line.split(String.valueOf(delimiter), -1);
				if(!rows.isEmpty() && fields.length != rows.get(0).length)
					throw new IOException("Line " + (rows.size()+1) + " has " + fields.length + " fields instead of " + rows.get(0).length + ".");
				Object[] row = new Object[fields.length];
				for(int j=0; j<fields.length; j++)
					row[j] = readCell(fields[j], missingValue);
				rows.add(row);
			}
		}
		finally
		{
			reader.close();
		}
		if(!delimiterFound)
			throw new IOException("The file has no field separated by '" + delimiter + "'.");
		return rows.toArray(new Object[rows.size()][]);
	}

	private static Object readCell(String field, float missingValue)
	{
		String cell = field.trim();
		if(cell.length() >= 2 && cell.startsWith("\"") && cell.endsWith("\""))
			cell = cell.substring(1, cell.length()-1).trim();
		if(cell.equals("") || cell.equalsIgnoreCase("NA") || cell.equalsIgnoreCase("NaN"))
			return Float.valueOf(missingValue);
		try
		{
			return Float.valueOf(cell);
		}
		catch(NumberFormatException ex)
		{
			return cell;
		}
	}

	/**
	 * Reads a conversion file: one entry per non-blank line, its first field a probeset ID and its
	 * second field the gene ID it stands for.
	 * 
	 * @param filePath the file to read
	 * @param separator the character between the two fields
	 * @return the entries, {probeset ID, gene ID} each
	 * @throws IOException when the file cannot be read or a line has fewer than two fields
	 */
	public static String[][] readConversionEntriesFromFileTXT(String filePath, char separator) throws IOException
	{
		ArrayList<String[]> entries = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		try
		{
			String line;
			while((line = reader.readLine()) != null)
			{
				if(line.trim().equals(""))
					continue;
				String[] fields = line.split(String.valueOf(separator), -1);
				if(fields.length < 2)
					throw new IOException("Line " + (entries.size()+1) + " of the conversion file has no separator.");
				entries.add(new String[]{fields[0].trim(), fields[1].trim()});
			}
		}
		finally
		{
			reader.close();
		}
		return entries.toArray(new String[entries.size()][]);
	}

	/**
	 * Deletes everything inside a folder, subfolders included, and keeps the folder.
	 * Does nothing when the folder does not exist.
	 * 
	 * @param dirPath the folder to empty
	 */
	public static void deleteFolderContent(String dirPath)
	{
		File[] files = new File(dirPath).listFiles();
		if(files == null)
			return;
		for(File file : files)
		{
			if(file.isDirectory())
				deleteFolderContent(file.getAbsolutePath());
			file.delete();
		}
	}

	/**
	 * Finds a file by name (case-sensitive) directly inside a folder.
	 * 
	 * @param fileName the name of the file
	 * @param dirPath the folder to look in
	 * @return the absolute path of the file, or null when the folder or the file does not exist
	 * @throws IOException when the absolute path cannot be resolved
	 */
	public static String findFileInDirectoryPath(String fileName, String dirPath) throws IOException
	{
		File file = new File(dirPath, fileName);
		if(!file.isFile())
			return null;
		return file.getCanonicalPath();
	}

	/**
	 * Copies a file byte for byte, overwriting the destination.
	 * 
	 * @param src the file to copy
	 * @param dst the copy
	 * @throws IOException when the source cannot be read or the destination written
	 */
	public static void copy(File src, File dst) throws IOException
	{
		InputStream in = new FileInputStream(src.getPath());
		try
		{
			OutputStream out = new FileOutputStream(dst.getPath());
			try
			{
				byte[] buffer = new byte[8192];
				int n;
				while((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Writes a region of a component as an image.
	 * 
	 * @param component the component to paint
	 * @param x the left of the region, in the component's coordinates
	 * @param y the top of the region
	 * @param width the width of the region
	 * @param height the height of the region
	 * @param extension ".png" or ".jpg"
	 * @param path the image file to write
	 * @throws IOException when no writer exists for the extension or the file cannot be written
	 */
	public static void exportComponentToImage(Component component, int x, int y, int width, int height, String extension, String path) throws IOException
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.translate(-x, -y);
		component.paint(g);
		g.dispose();
		if(!ImageIO.write(image, extension.substring(1), new File(path)))
			throw new IOException("No image writer for " + extension + ".");
	}

	/**
	 * Writes a whole component as an image.
	 * 
	 * @param component the component to paint
	 * @param extension ".png" or ".jpg"
	 * @param path the image file to write
	 * @throws IOException when no writer exists for the extension or the file cannot be written
	 */
	public static void exportComponentToImage(Component component, String extension, String path) throws IOException
	{
		exportComponentToImage(component, 0, 0, component.getWidth(), component.getHeight(), extension, path);
	}

	/**
	 * Downloads <code>url/fileName</code> into <code>dir/fileName</code>, showing the progress on
	 * the given frame (in percent, when the server announces the length). The file is first written
	 * to <code>fileName.part</code> and replaces the old file only once complete, so a failed
	 * download leaves the old file as it was.
	 * 
	 * @param url the address of the folder holding the gene ontology file
	 * @param dir the folder to save the file in
	 * @param fileName the name of the file, on the server and here
	 * @param progressFrame the frame showing the progress
	 * @throws IOException when the file cannot be fetched or saved
	 */
	public static void downloadGeneOntologyFile(String url, String dir, String fileName, nordelio.utils.ProgressBarFrame progressFrame) throws IOException
	{
		progressFrame.setString("Downloading " + fileName + "...");
		java.net.URLConnection connection = new java.net.URL(url + "/" + fileName).openConnection();
		File part = new File(dir, fileName + ".part");
		InputStream in = connection.getInputStream();
		try
		{
			long length = connection.getContentLengthLong();
			long done = 0;
			if(length > 0)
			{
				progressFrame.getProgressBar().setIndeterminate(false);
				progressFrame.getProgressBar().setStringPainted(true);
			}
			OutputStream out = new FileOutputStream(part);
			try
			{
				byte[] buffer = new byte[8192];
				int n;
				while((n = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, n);
					done += n;
					if(length > 0)
						progressFrame.getProgressBar().setValue((int) (100 * done / length));
				}
			}
			finally
			{
				out.close();
			}
			java.nio.file.Files.move(part.toPath(), new File(dir, fileName).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		finally
		{
			in.close();
			part.delete();
		}
	}

	/**
	 * Downloads the gene association file <code>url/fileName</code> into
	 * <code>dir/fileName</code>, the same way as {@link #downloadGeneOntologyFile}.
	 * 
	 * @param url the address of the folder holding the gene association files
	 * @param dir the folder to save the file in
	 * @param fileName the name of the file, on the server and here
	 * @param progressFrame the frame showing the progress
	 * @throws IOException when the file cannot be fetched or saved
	 */
	public static void downloadGeneAssociationFile(String url, String dir, String fileName, nordelio.utils.ProgressBarFrame progressFrame) throws IOException
	{
		downloadGeneOntologyFile(url, dir, fileName, progressFrame);
	}

	/**
	 * Saves a chart as an SVG file, drawn by Batik's SVG generator.
	 * 
	 * @param file the file to write
	 * @param chart the chart
	 * @param width the image width
	 * @param height the image height
	 * @throws IOException when the file cannot be written
	 */
	public static void exportChartAsSVG(File file, org.jfree.chart.JFreeChart chart, int width, int height) throws IOException
	{
		org.w3c.dom.Document document = org.apache.batik.dom.GenericDOMImplementation.getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg",
		        null);
		org.apache.batik.svggen.SVGGraphics2D svgGraphics = new org.apache.batik.svggen.SVGGraphics2D(document);
		svgGraphics.setSVGCanvasSize(new java.awt.Dimension(width, height));
		chart.draw(svgGraphics, new java.awt.Rectangle(0, 0, width, height));
		java.io.Writer out = new java.io.OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try
		{
			svgGraphics.stream(out, true);
		} finally
		{
			out.close();
		}
	}

	/**
	 * Saves a chart as a PDF file of one page of the image's size, drawn by iText.
	 * 
	 * @param file the file to write
	 * @param chart the chart
	 * @param width the image width
	 * @param height the image height
	 * @param mapper maps the chart's fonts to PDF fonts
	 * @throws IOException when the file cannot be written or the PDF cannot be made
	 */
	public static void exportChartAsPDF(File file, org.jfree.chart.JFreeChart chart, int width, int height, com.lowagie.text.pdf.FontMapper mapper) throws IOException
	{
		com.lowagie.text.Document document = new com.lowagie.text.Document(new com.lowagie.text.Rectangle(width, height), 0, 0, 0, 0);
		OutputStream out = new java.io.BufferedOutputStream(new FileOutputStream(file));
		try
		{
			com.lowagie.text.pdf.PdfWriter writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, out);
			document.open();
			com.lowagie.text.pdf.PdfContentByte content = writer.getDirectContent();
			com.lowagie.text.pdf.PdfTemplate template = content.createTemplate(width, height);
			Graphics2D graphics = template.createGraphics(width, height, mapper);
			chart.draw(graphics, new java.awt.geom.Rectangle2D.Double(0, 0, width, height));
			graphics.dispose();
			content.addTemplate(template, 0, 0);
		} catch (com.lowagie.text.DocumentException e)
		{
			throw new IOException(e.getMessage(), e);
		} finally
		{
			document.close();
			out.close();
		}
	}
}
