package nordelio.gui;

import nordelio.utils.FileFilterDirectory;

import de.schlichtherle.io.File;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.JSVGComponent;

import smadeira.biclustering.Bicluster;

/**
 * Shows a bicluster's significance graph by running dot on its .dot file to make PNG and SVG
 * files, then displays the SVG with a zoom slider and a save button.
 */
public class PanelAnalyzingFunctionSignificanceGraph extends JPanel
{
  /**
   * Used both as dot's -T output format and as file extensions, so they must stay lower case.
   */
  public static final String PNG = "png";
  public static final String GIF = "gif";
  public static final String SVG = "svg";
  
  //main frame
  private NordelioFrame mainFrame;
  
  //////////////////
  //layout managers
  //////////////////
  
  private SpringLayout springLayout;

  //paths
  private String pathToImage;
  /**
   * Both paths are set in paint before dot runs, so they keep their value even if conversion
   * fails; saveGraph copies from them.
   */
  private String pathToSvg;
  
  //zoom slider
  private JSlider zoomSlider;
  /**
   * Scale factor from 0.0 to 1.0, always the slider value divided by 100; 50 gives 0.5.
   */
  private float zoom;
  
  //graph
  private JSVGComponent svgGraph;
  
  //set once the svg tree has been built
  private boolean svgBuilded;
  
  ///////////////
  //constructor
  ///////////////
  
  public PanelAnalyzingFunctionSignificanceGraph(NordelioFrame frame)
  {
    mainFrame=frame;
    try
    {
      // Set-up failures are only printed, so the panel may be left without its SpringLayout.
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /////////////////////////////////////////////////
  //layout manager initialization and data cleaning
  /////////////////////////////////////////////////  

  /**
   * initializes layout managers
   * @throws Exception
   */
  private void jbInit() throws Exception
  {
    this.setBackground(Color.white);
    this.setBorder(BorderFactory.createEmptyBorder(
      20,20,20,20));
    
    //spring layout
    springLayout = new SpringLayout();
    this.setLayout(springLayout);

  }

  /**
   * removes all components from its layout manager.
   * reinitializes layout manager
   */
  public void clear()
  {
    this.removeAll();
    svgGraph=null;
    
    //spring layout
    springLayout = new SpringLayout();
    // A new SpringLayout drops the constraints kept for the components just removed.
    this.setLayout(springLayout);
  }

  ///////////////////////////////////////////
  //gets and sets
  ///////////////////////////////////////////
  public NordelioFrame getMainFrame()
  {
    return mainFrame;
  }
  
  public String getPathToImage()
  {
    return pathToImage;
  }
  
  public String getPathToSvg()
  {
    return pathToSvg;
  }
  
  public JSlider getZoomSlider()
  {
    return zoomSlider;
  }

  public float getZoom()
  {
    return zoom;
  }

  public JSVGComponent getSvgGraph()
  {
    return svgGraph;
  }
  
  public boolean isSvgBuilded()
  {
    return svgBuilded;
  }
  
  /**
   * When a bicluster is selected in the tree, we attempt to 
   * find its .dot file in the corresponding directory and 
   * draw it on the panel. 
   * If .dot file is not found, specified error message is shown
   * @param bicluster
   * @param selectionPath
   */
  public void paint(Bicluster bicluster, TreePath selectionPath)
  {
    // Cleared so slider events are ignored until the new SVG tree is built.
    svgBuilded=false;
    //first determine the path to the bicluster files
    Object[] path=selectionPath.getPath();
    // The directory comes from the second tree level and the selected node's parent. A bicluster
    // with ID 7 maps to <results>/<path[1]>/<parent>/graph-BICLUSTER_7.dot. The path needs at
    // least two elements.
    String pathToBiclusterFiles=mainFrame.getPathToFunctionResults() + File.separator
                                + path[1] + File.separator
                                + ((DefaultMutableTreeNode)path[path.length-2]).getUserObject()+File.separator
                                + "graph-BICLUSTER_"+bicluster.getID();
    String pathToBiclusterDotFile=pathToBiclusterFiles+".dot";
    String pathToBiclusterImgFile=pathToBiclusterFiles+".png";
    String pathToBiclusterSvgFile=pathToBiclusterFiles+".svg";
    
    //create slider
    zoomSlider=new JSlider(0,100,50);
    zoomSlider.setMajorTickSpacing(50);
    zoomSlider.setMinorTickSpacing(50);    
    zoomSlider.setPaintLabels(true);    
    zoomSlider.setBackground(Color.white);
    zoomSlider.addChangeListener(new PanelAnalyzingFunctionSignificanceGraph_zoomSlider_changeAdapter(this));
    zoom=(float)0.5;
    
    //open the dot file and convert it to svg and image (png)
    File biclusterDotFile=new File(pathToBiclusterDotFile);
    // If the .dot file is missing, only a dialog is shown and the panel gets no components.
    if(biclusterDotFile.exists()&&biclusterDotFile.isFile()) {
      //convert it to image
      File biclusterImgFile=new File(pathToBiclusterImgFile);
      pathToImage=biclusterImgFile.getAbsolutePath();
      try
      {
        // The PNG is only used by saveGraph; the display uses the SVG.
        convertDOTToImage(biclusterDotFile, biclusterImgFile, PNG);
      }
      catch(IOException ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this,
            "Unable to convert .dot file to image: "+ex.getMessage()+".",
            "Unable to convert .dot file",JOptionPane.ERROR_MESSAGE);
        ex.printStackTrace();
        // Returning here skips the SVG step, and nothing is added to the panel.
        return;
      }
      catch(InterruptedException ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this,
            "Unable to convert .dot file to image.",
            "Unable to convert .dot file",JOptionPane.ERROR_MESSAGE);
        ex.printStackTrace();
        return;
      }
      //convert it to svg
      final File biclusterSvgFile=new File(pathToBiclusterSvgFile);
      pathToSvg=biclusterSvgFile.getAbsolutePath();
      try
      {
        convertDOTToImage(biclusterDotFile, biclusterSvgFile, SVG);
      }
      catch(IOException ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this,
            "Unable to convert .dot file to .svg: "+ex.getMessage()+".",
            "Unable to convert .dot file",JOptionPane.ERROR_MESSAGE);
        return;
      }
      catch(InterruptedException ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this,
            "Unable to convert .dot file to .svg",
            "Unable to convert .dot file",JOptionPane.ERROR_MESSAGE);
        return;
      }      
      
      //draw the svg file on screen. we use jsvgcomponent to do that
      svgGraph=new JSVGComponent(null,false,false);
      try
      {
        // Batik loads the document in the background; sizing waits for gvtBuildCompleted below.
        svgGraph.loadSVGDocument(biclusterSvgFile.toURI().toURL().toString());
      }
      catch(MalformedURLException ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this,
            "Unable to display graph: \ninvalid svg file after dot conversion.",
            "Unable to display graph",JOptionPane.ERROR_MESSAGE);
        return;
      }      
      final PanelAnalyzingFunctionSignificanceGraph thisPanel=this;
      svgGraph.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter()
      {
        // The document size is only known once the tree is built, which is why svgBuilded gates
        // the zoom handler.
        public void gvtBuildCompleted(GVTTreeBuilderEvent evt)
        {
          svgBuilded=true;
          //set 0.5 as initial zoom value (default is 1)
          AffineTransform at=new AffineTransform();
          // Must agree with the initial zoom of 0.5; slider changes replace this transform.
          at.setToScale(0.5,0.5);
          svgGraph.setRenderingTransform(at);

          //now set panel sizes with the right dimensions
          Dimension2D size=svgGraph.getSVGDocumentSize();
          // Margins of 80 and 100 pixels leave room for the button row. A 400x300 document at zoom
          // 0.5 gives a 280x250 panel.
          Dimension newPanelSize=new Dimension(
              (int)(size.getWidth()*zoom+80), 
              (int)(size.getHeight()*zoom)+100);
          // Fixing minimum, preferred and maximum to one size stops layout managers from
          // stretching or shrinking the panel.
          thisPanel.setSize(newPanelSize);
          thisPanel.setPreferredSize(newPanelSize);
          thisPanel.setMaximumSize(newPanelSize);
          thisPanel.setMinimumSize(newPanelSize);
          mainFrame.setVisible(true);
        }
      });


      //now add components to panel
      JButton saveGraph = new JButton("Save Graph");
      saveGraph.addActionListener(new PanelAnalyzingFunctionSignificanceGraph_saveGraph_actionAdapter(this));
      
      this.add(saveGraph);
      this.add(zoomSlider);
      // The slider sits 50px right of the button, top-aligned. The graph sits 20px in from the
      // button's left edge and 40px below it.
      springLayout.putConstraint(SpringLayout.WEST, zoomSlider, 50, SpringLayout.EAST, saveGraph);
      springLayout.putConstraint(SpringLayout.NORTH, zoomSlider, 0, SpringLayout.NORTH, saveGraph);
      this.add(svgGraph);
      springLayout.putConstraint(SpringLayout.WEST, svgGraph, 20, SpringLayout.WEST, saveGraph);
      springLayout.putConstraint(SpringLayout.NORTH, svgGraph, 40, SpringLayout.SOUTH, saveGraph);
      mainFrame.setVisible(true);
    }
    else
    {
      JOptionPane.showMessageDialog(this,
          "Unable to find .dot file to process: "+pathToBiclusterDotFile,
          "Unable to find .dot file",JOptionPane.ERROR_MESSAGE);
      return;
    }
  }

  
  
  /**
   * Checked variant: the format must be png, gif or svg, and the file must end in .dot,
   * case-insensitive, and exist. The output name is the text before the first dot, so "a.b.dot"
   * with png gives "a.png".
   */
  public String convertDOTtoImage(String pathToDotFile,
      String pathToImgDirectory, String imgFileExtension)
    throws InterruptedException, IOException, Exception
  {
    //check if all the parameters are in order  
    if(!imgFileExtension.toLowerCase().equals(PNG) &&
       !imgFileExtension.toLowerCase().equals(GIF) &&
       !imgFileExtension.toLowerCase().equals(SVG))
        throw new Exception("Image file extension "+imgFileExtension
            +" is not supported.");
    if(!pathToDotFile.toLowerCase().endsWith(".dot"))
      throw new Exception("The path to dot file does not contain a dot file.");
    
    File dotFile=new File(pathToDotFile);
    if(!dotFile.exists()||!dotFile.isFile())
      throw new Exception("The path to dot file does not contain a valid dot file.");
    
    File imageDirectory=new File(pathToImgDirectory);
    if(!imageDirectory.exists()||!imageDirectory.isDirectory())
      throw new Exception("The path to image directory is not valid.");
    
    //build image file name from .dot file name
    String imgFilename=dotFile.getName().split("\\.")[0]+"."+imgFileExtension;
    
    File imageFile=new File(imageDirectory.getAbsolutePath()+File.separator+imgFilename);

    //now convert the image
    // The argument list passes each path as one argument, with no shell, so spaces in paths are
    // kept.
    String [] commands= {
        mainFrame.getPathToDOT(),
        "-T"+imgFileExtension,
        dotFile.getAbsolutePath(),
        "-o"+imageFile.getAbsolutePath()};
    try
    {
      Process process = new ProcessBuilder(commands).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      // Blocks until dot exits; its messages are discarded, so they cannot fill a pipe and block
      // it. Its exit value is ignored, so only a failure to start dot raises IOException.
      process.waitFor();
    }
    catch(IOException e)
    {
      // Any failure to start dot is reported as dot missing at the configured path.
      throw new IOException("couldn't find dot binary file to convert dot files" +
      		";\ndot should be located in "
              +mainFrame.getPathToDOT()+"\n"+
              "You won't be able to see Significance Graph");
    }
    return imageFile.getAbsolutePath();
  }  
  
  /**
   * Version of convertDOTtoImage that does not check its parameters.
   * @param pathToDotFile
   * @param pathToImgFile
   * @param imgFileExtension
   * @throws IOException
   * @throws InterruptedException
   */
  private void convertDOTToImage(File pathToDotFile, File pathToImgFile,
      String imgFileExtension) 
  throws IOException, InterruptedException 
  {
    //now convert the image
    String [] commands= {
        mainFrame.getPathToDOT(),
        "-T"+imgFileExtension,
        pathToDotFile.getAbsolutePath(),
        "-o"+pathToImgFile.getAbsolutePath()};
    try
    {
      Process process = new ProcessBuilder(commands).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      process.waitFor();
    }
    catch(IOException e)
    {
      throw new IOException("couldn't find dot binary file to convert dot files" +
          ";\ndot should be located in "
              +mainFrame.getPathToDOT()+"\n"+
              "You won't be able to see Significance Graph");
    }    
  }
  
  ////////////////////////////////////////////
  //handlers for zoom slider and save button
  ////////////////////////////////////////////
  
  public void saveGraph_actionPerformed(ActionEvent e)
  {
    //show a file chooser to get file name where to save the image
    JFileChooser pathFileChooser = new JFileChooser();
    try
    {
      pathFileChooser.addChoosableFileFilter(new FileFilterDirectory(
          mainFrame.getPathsToFolders(),".png"));
      pathFileChooser.addChoosableFileFilter(new FileFilterDirectory(
          mainFrame.getPathsToFolders(),".svg"));
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    // With only the two FileFilterDirectory filters, getFileFilter always returns that type, which
    // the casts below rely on.
    pathFileChooser.setAcceptAllFileFilterUsed(false);
    String newPath;
    int option=pathFileChooser.showSaveDialog(mainFrame);
    if(option==JFileChooser.APPROVE_OPTION)
    {
      newPath = pathFileChooser.getSelectedFile().getPath();
      //very important to check the filename (purpose of our file filter)
      newPath=((FileFilterDirectory)
          pathFileChooser.getFileFilter()).checkAndAddFileExtension(newPath);
      File newFile=new File(newPath);
      //test this new file
      if(newFile.exists())
      {
        // A directory here means no file name was typed.
        if(newFile.isDirectory())
        {
          JOptionPane.showMessageDialog(mainFrame,
              "Unable to save .png image.\nYou didn't specify a filename.",
              "Filename missing",
              JOptionPane.ERROR_MESSAGE);
          return;
        }
        else if(newFile.isFile())
        {
          int opt=JOptionPane.showOptionDialog(mainFrame,
              "The specified file already exists.\nOverwrite?",
              "Overwrite?",
              JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE, null, null, JOptionPane.YES_OPTION);
          // Only an explicit No cancels. Closing the dialog returns CLOSED_OPTION and the file is
          // overwritten.
          if(opt==JOptionPane.NO_OPTION)
            return;
        }
      }

      //now copy the image file to newFile
      String extension=((FileFilterDirectory)
          pathFileChooser.getFileFilter()).getValidFileExtension();
      File currentFile=null;
      // Anything but ".png" copies the SVG file.
      if(extension.equals(".png"))
        currentFile=new File(pathToImage);
      else
        currentFile=new File(pathToSvg);
      
      if(currentFile==null) {
        JOptionPane.showMessageDialog(mainFrame,
            "Unable to save "+extension+" image.",
            "Unable to save "+extension,JOptionPane.ERROR_MESSAGE);
        return;        
      }
      try
      {
        // Copies the files produced by the most recent paint.
        NordelioIO.copy(currentFile, newFile);
      }
      catch (IOException ex)
      {
        ex.printStackTrace();   
        JOptionPane.showMessageDialog(mainFrame,
            "Unable to save "+extension+" image.",
            "Unable to save "+extension,JOptionPane.ERROR_MESSAGE);
        return;
      }        
    }    
  }


  /**
   * To zoom in and out of svg drawing
   * @param e changeEvent
   */
  public void zoomSlider_stateChanged(ChangeEvent e)
  {
    // Events that arrive before the first build completes are ignored, because there is no
    // document size yet.
    if(!svgBuilded) {
      return;
    }
    // A slider value of 75 gives 0.75; a value of 0 gives a 0x0 graph.
    zoom=(float)(zoomSlider.getValue()*1.0/100.0);
    //resize svgGraph
    Dimension2D size=svgGraph.getSVGDocumentSize();
    Dimension newGraphSize=new Dimension(
        (int)(size.getWidth()*zoom), (int)(size.getHeight()*zoom));
    // Same margins as after the build. A 400x300 document at 0.75 gives a 300x225 graph in a
    // 380x325 panel.
    Dimension newSize=new Dimension(
        (int)(size.getWidth()*zoom)+80, (int)(size.getHeight()*zoom)+100);

    AffineTransform at=new AffineTransform();
    // The scale is absolute and replaces the previous transform, so zoom changes do not
    // accumulate.
    at.setToScale(zoom, zoom);
    svgGraph.setRenderingTransform(at);
    svgGraph.setSize(newGraphSize);
    svgGraph.setPreferredSize(newGraphSize);
    svgGraph.setMinimumSize(newGraphSize);
    svgGraph.setMaximumSize(newGraphSize);
    //now the new panel
    this.setSize(newSize);
    this.setPreferredSize(newSize);
    this.setMaximumSize(newSize);
    this.setMinimumSize(newSize);
    this.repaint();
    
  }


}
