/*
 * Runs a chosen filter, sort or both over one group of biclusters on its own thread, then adds the
 * result to the dataset tree as a new group. run reads the filter and sort check boxes and
 * criteria lists from the panel and dispatches by list index to one helper per criterion. Each
 * helper reads its thresholds from the panel, calls a static factory on PostProcessedBiclustering
 * or its discretized-matrix variant, and appends a description to two parallel lists of info text
 * and style. Filtering comes first; when both are chosen, the sort works on the filtered group.
 * The progress frame built in the constructor is shared by run and every helper.
 */
package nordelio.gui;

import nordelio.utils.ProgressBarFrame;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import smadeira.biclustering.Biclustering;
import smadeira.biclustering.BiclusteringInDiscretizedMatrix;
import smadeira.biclustering.PostProcessedBiclustering;
import smadeira.biclustering.PostProcessedBiclusteringInDiscretizedMatrix;
import smadeira.utils.TaskPercentages;

/**
 * Extends Thread so the filtering, sorting and tree update happen on this thread once it is
 * started, while the progress frame shows status text.
 */
public class ThreadPostProcessing extends Thread{
	
	/**
	 * Source of the check boxes, criteria lists, ascending button and parameter readers, and the
	 * receiver of the finished group through addPostProcessedBiclusterGroupToTree.
	 */
	PanelPostProcessing postProcessingPanel;
	/**
	 * Tree path of the node whose group is processed; it is passed to the file copy, to the node
	 * insertion and to the GO front-end lookup used by the two GO sorts.
	 */
	TreePath selectionPath;
	/**
	 * Input group; run reassigns it to the filtered group when both filtering and sorting are
	 * chosen, so the sort and the final cleanup then act on the filtered group.
	 */
	Biclustering biclustering;
	/**
	 * Progress window; helpers set its status text, and its progress bar is attached to the groups
	 * being processed.
	 */
	ProgressBarFrame progressFrame;
	
	/**
	 * Only stores the references and builds the progress frame, with this thread and an initial
	 * status text; the parent window comes from the panel, so postProcessingPanel must be non-null
	 * here although run tests it for null again.
	 */
	public ThreadPostProcessing(Biclustering biclustering,TreePath selectionPath,PanelPostProcessing postProcessingPanel) {
		this.biclustering=biclustering;
		this.selectionPath=selectionPath;
		this.postProcessingPanel=postProcessingPanel;
		this.progressFrame = new ProgressBarFrame(postProcessingPanel.getMainFrame(),this,"reading post-processing options...",true);
				
	}
	
	/**
	 * Does nothing unless the group, the tree path and the panel are all non-null.
	 */
	public void run() {
			if(biclustering!=null && selectionPath != null && this.postProcessingPanel!=null){
				
				// Both check boxes are read once here, and the rest of run acts on these two
				// values.
				boolean	filter=this.postProcessingPanel.getFilterCheckBox().isSelected();
				boolean sort = this.postProcessingPanel.getSortCheckBox().isSelected();
				
				// With neither option checked there is no result to build, so no group is added to
				// the tree.
				if(!filter && !sort) return;			
				
				//create the biclustering to use
				Biclustering bic=null;

				//reads and verifies input fields from Post Processing panel					
					
					ArrayList<String> infoStrings = new ArrayList<String>();
					// infoStrings and infoStyles are parallel lists: each add to one is matched by
					// an add to the other, so text entry i is shown with style entry i.
					ArrayList<String> infoStyles = new ArrayList<String>();
					 
					// Bold header first; each helper then appends exactly one entry styled
					// "regular".
					infoStrings.add("Post-processing:\n");
					infoStyles.add("bold");
					
					//verifies filter option
					if(filter) {
						// The index in the filter criteria list picks the case below, so the
						// list's order must match the switch; an index with no case, such as -1
						// for no selection, leaves bic null and ends in the empty-group message.
						int option= this.postProcessingPanel.getFilterCriteriaList().getSelectedIndex();				
						
						// Indices 12 and 13 are the two overlap filters, which compare biclusters
						// against each other in pairs.
						boolean filterOverlapping=(option==12 || option==13);
						// The subtask count is the number of biclusters, squared for the overlap
						// filters: with 30 biclusters it is 30 for an ordinary filter and 30 * 30
						// = 900 for an overlap filter, matching the FILTER_OVERLAPPING task
						// percentages.
						int divisor=biclustering.getNumberOfBiclusters();
						TaskPercentages taskPercentages=null;
						if(filterOverlapping) {
							divisor*=biclustering.getNumberOfBiclusters();
							taskPercentages = new TaskPercentages(TaskPercentages.FILTER_OVERLAPPING);
						}else {
							taskPercentages = new TaskPercentages(TaskPercentages.FILTER);
						}
							
						 // Task percentages and the progress bar are set on the input group before
						 // filtering so the factory calls have a bar to update.
						 biclustering.setTaskPercentages(taskPercentages);				
						 biclustering.setProgressBar(progressFrame.getProgressBar());				
						
						biclustering.setSubtaskValues(divisor);
						
						//create the filters
						try {
							
							// Cases 14 to 16 cast the group to BiclusteringInDiscretizedMatrix; if
							// it is not of that type the ClassCastException lands in the generic
							// catch below and the filtering error is shown.
							switch (option) {
							case 0:			bic = this.filter_TRIVIAL(biclustering,infoStrings,infoStyles);
											break;
							case 1:			bic = this.filterBy_NR_GENES(biclustering,infoStrings,infoStyles);
											break;
							case 2:			bic = this.filterBy_NR_CONDITIONS(biclustering,infoStrings,infoStyles);
											break;
							case 3:			bic = this.filterBy_NR_GENES_NR_CONDITIONS(biclustering,infoStrings,infoStyles);
											break;
							case 4:			bic = this.filterBy_ACV_Threshold(biclustering,infoStrings,infoStyles);
											break;
							case 5:			bic = this.filterBy_ARV_Threshold(biclustering,infoStrings,infoStyles);
											break;
							case 6:			bic = this.filterBy_ACV_ARV_Thresholds(biclustering,infoStrings,infoStyles);
											break;
							case 7:			bic = this.filterBy_MSR_Threshold(biclustering,infoStrings,infoStyles);
											break;
							case 8:			bic = this.filterBy_SIZE_Threshold(biclustering,infoStrings,infoStyles);
											break;
							case 9:			bic = this.filterBy_SIZE_ARV_ACV_Thresholds(biclustering,infoStrings,infoStyles);
											break;
							case 10:		bic = this.filterBy_NR_CONDITIONS_NR_GENES_ARV_ACV_Thresholds(biclustering,infoStrings,infoStyles);
											break;
							case 11:		bic = this.filterBy_NR_CONDITIONS_NR_GENES_ARV_ACV_MSR_Thresholds(biclustering,infoStrings,infoStyles);
											break;
							case 12:		bic = this.filterBy_OVERLAPPING_GENES_Threshold(biclustering,infoStrings,infoStyles);
											break;
							case 13:		bic = this.filterBy_OVERLAPPING_GENES_CONDITIONS_Thresholds(biclustering,infoStrings,infoStyles);
											break;
							case 14:		bic = this.filter_CONSTANT_PATTERN((BiclusteringInDiscretizedMatrix)biclustering,infoStrings,infoStyles);
											break;
							case 15:		bic = this.filter_PATTERN_PVALUE_NOT_SIGNIFICANT((BiclusteringInDiscretizedMatrix)biclustering,infoStrings,infoStyles);
											break;
							case 16:		bic = this.filter_PATTERN_COLUMNS_PVALUE_NOT_SIGNIFICANT((BiclusteringInDiscretizedMatrix)biclustering,infoStrings,infoStyles);
											break;
							}
							// Reached only when the chosen filter returned without throwing.
							biclustering.updatePercentDone();
						}
						catch (IOException ex) {
								// Helpers turn any failure to read a parameter into a bare
								// IOException; this branch prints the trace, closes the progress
								// frame and ends run without a dialog of its own.
								ex.printStackTrace();
								progressFrame.dispose();							
								return;
						}
						catch (Exception ex) {
							ex.printStackTrace();
							progressFrame.dispose();						
							// Any other failure, including one thrown inside a factory call, goes
							// to the panel's filtering error display, which is told whether a sort
							// was also requested.
							this.postProcessingPanel.displayFilteringErrorMessage(sort);
							return;
						}
				
						//if no biclusters in result group, show message and return
						if(bic==null || bic.getSetOfBiclusters().length==0){
							progressFrame.dispose();
							JOptionPane.showMessageDialog(postProcessingPanel.getMainFrame(), "The resulting group has no biclusters. Therefore, it will not be added to the dataset tree.", "Group has no biclusters", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
				}			  

				//verifies sort option
				if(sort){
					
					// Makes the sort work on the filtered group; when filtering is off, bic is
					// still null and the original group is sorted.
					if(filter)biclustering=bic;
					
					// Sorting gets its own task percentages, and the bar is reset to 0 because a
					// preceding filter may have left it filled.
					TaskPercentages taskPercentages = new TaskPercentages(TaskPercentages.SORT);					
					 biclustering.setTaskPercentages(taskPercentages);				
					 biclustering.setProgressBar(progressFrame.getProgressBar());				
					 this.progressFrame.getProgressBar().setValue(0);
					// The index in the sort criteria list picks the case below. With an index that
					// has no case, bic keeps its value: after a filter the filtered group is added
					// unsorted, and without one bic stays null and the empty-group message
					// appears.
					int option= this.postProcessingPanel.getSortCriteriaList().getSelectedIndex();
					
					//sort the biclusters
					try {
						
						// Cases 11 and 12 cast to BiclusteringInDiscretizedMatrix in the same way
						// as filter cases 14 to 16.
						switch (option) {
						case 0:			bic = this.sortBy_ACV(biclustering,infoStrings,infoStyles);
										break;
						case 1:			bic = this.sortBy_ARV(biclustering,infoStrings,infoStyles);
										break;
						case 2:			bic = this.sortBy_MSR(biclustering,infoStrings,infoStyles);
										break;
						case 3:			bic = this.sortBy_ARV_ACV_DIFF(biclustering,infoStrings,infoStyles);
										break;
						case 4:			bic = this.sortBy_ARV_MSR_DIFF(biclustering,infoStrings,infoStyles);
										break;
						case 5:			bic = this.sortBy_NR_GENES(biclustering,infoStrings,infoStyles);
										break;
						case 6:			bic = this.sortBy_NR_CONDITIONS(biclustering,infoStrings,infoStyles);
										break;
						case 7:			bic = this.sortBy_SIZE(biclustering,infoStrings,infoStyles);
										break;
						case 8:			bic = this.sortBy_VARIANCE(biclustering,infoStrings,infoStyles);
										break;
						case 9:			bic = this.sortBy_BEST_GO_PVALUE(biclustering,infoStrings,infoStyles);
										break;
						case 10:		bic = this.sortBy_BEST_GO_BONFERRONI_PVALUE(biclustering,infoStrings,infoStyles);
										break;
						case 11:		bic = this.sortBy_PATTERN_PVALUE((BiclusteringInDiscretizedMatrix)biclustering,infoStrings,infoStyles);
										break;
						case 12:		bic = this.sortBy_PATTERN_WITH_COLUMNS_PVALUE((BiclusteringInDiscretizedMatrix)biclustering,infoStrings,infoStyles);
										break;
						}
					}
					catch (IOException ex) {
							// A parameter-reading failure from a sort helper closes the frame and
							// ends run; unlike the filter branch, no trace is printed here.
							progressFrame.dispose();
							return;
					}
					catch (Exception ex) {
						progressFrame.dispose();
						ex.printStackTrace();
						// The exception's message is placed in the dialog text, between a fixed
						// prefix and a closing period.
						JOptionPane.showMessageDialog(postProcessingPanel.getMainFrame(), "Unable to sort biclusters: " + ex.getMessage() + ".", "Unable to sort biclusters", JOptionPane.ERROR_MESSAGE);
						return;
					}
			
					//if no biclusters in result group, show message and return
					if(bic==null || bic.getSetOfBiclusters().length==0){
						progressFrame.dispose();
						JOptionPane.showMessageDialog(postProcessingPanel.getMainFrame(), "The resulting group has no biclusters. Therefore, it will not be added to the dataset tree.", "Group has no biclusters", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
			}			        		 
			     
			     
			// Status text is updated before each of the two remaining steps so the user sees which
			// one is running.
			progressFrame.setString("copying function analysis graph files...");
			 try {	//copy the function analysis result files of the biclustering to the post-processed biclustering group
				 // Copies the function analysis result files of the group at selectionPath for the
				 // new group; this comes before the tree insertion, so if the copy throws, the
				 // node is not added and the catch below reports it.
				 this.postProcessingPanel.copyFunctionResultFilesForPostProcessedBiclusterGroup(selectionPath);
				 progressFrame.setString("adding new post-processed group to tree...");
				 //add the new node to the dataset tree
				 this.postProcessingPanel.addPostProcessedBiclusterGroupToTree(bic, infoStrings, infoStyles, selectionPath);


			 	 //close progress bar
					progressFrame.dispose();
					
					// Detaches task percentages and progress bar from the result and from the
					// group just processed, so neither keeps the disposed frame's bar; when only
					// filtering ran, biclustering is still the original input group.
					bic.setTaskPercentages(null);
					bic.setProgressBar(null);
					biclustering.setTaskPercentages(null);
					biclustering.setProgressBar(null);
			 }
			 catch (Exception ex) {	
				 //close progress bar
				 progressFrame.dispose();
				 	
				  // Any failure in the copy or the insertion ends here; this dialog is parented on
				  // the panel rather than on the main frame used by the other dialogs.
				  JOptionPane.showMessageDialog(postProcessingPanel, "Unable to add the new post-processed bicluster group node to the tree.", "Unable to add bicluster group node to the tree", JOptionPane.ERROR_MESSAGE);
				  ex.printStackTrace();
			  }
		}
	}

	
	/**
	 * Needs no parameters from the panel, so it cannot throw the IOException that run treats as a
	 * quiet abort.
	 */
	public Biclustering filter_TRIVIAL(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;				
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_TRIVIAL(biclustering);			

		//create info string
		infoStrings.add("   filtered trivial biclusters\n\n");
		infoStyles.add("regular");
		
		return bic;
	}
	
	
	/**
	 * The integer is read with 1 as the leading argument; any failure while reading is replaced by
	 * a plain IOException, which makes run close the frame and stop. The same pattern is used by
	 * every helper that reads parameters.
	 */
	public Biclustering filterBy_NR_GENES(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		int genes=0;
		
		//try to read number of genes parameter
		try {	genes = this.postProcessingPanel.readParameterInteger(1, "number of genes");
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_GENES(biclustering, genes);			

		//create info string
		infoStrings.add("   filtered biclusters with\n   less than " + genes + " genes\n\n");
		infoStyles.add("regular");
		
		return bic;
	}
	
	
	public Biclustering filterBy_NR_CONDITIONS(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		int conditions=0;
		
		//try to read number of conditions parameter
		try {	conditions = this.postProcessingPanel.readParameterInteger(1, "number of conditions");
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_CONDITIONS(biclustering, conditions);			

		//create info string
		infoStrings.add("   filtered biclusters with\n   less than " + conditions + " conditions\n\n");
		infoStyles.add("regular");
		
		return bic;
	}
	
	
	/**
	 * Both values are read before any filtering, so a bad second value stops the method before
	 * either filter runs.
	 */
	public Biclustering filterBy_NR_GENES_NR_CONDITIONS(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		int genes=0;
		int conditions=0;			
		
		//try to read number of genes and number of conditions parameters
		try {	genes = this.postProcessingPanel.readParameterInteger(1, "number of genes");
				conditions = this.postProcessingPanel.readParameterInteger(1, "number of conditions");
		}
		catch (Exception ex) {throw new IOException();}	
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		// The two filters are chained: the conditions filter is applied to the output of the genes
		// filter rather than to the input group.
		bic = PostProcessedBiclustering.new_filter_GENES(biclustering, genes);			
		bic = PostProcessedBiclustering.new_filter_CONDITIONS(bic, conditions);		

		//create info string
		infoStrings.add("   filtered biclusters with\n" +
						"   less than " + genes + " genes\n" +
						"   less than " + conditions + " conditions\n\n");
		infoStyles.add("regular");
		
		return bic;
		
	}
	
	/**
	 * Float thresholds are read with 0 as the leading argument, unlike the integer counts, which
	 * use 1.
	 */
	public Biclustering filterBy_ACV_Threshold(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		float acv=0;
		
		//try to read ACV threshold
		try {	acv = this.postProcessingPanel.readParameterFloat(0, "average column variance");
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_ACV(biclustering, acv);						

		//create info string
		infoStrings.add("   filtered biclusters with\n   average column variance >" + acv + "\n\n");
		infoStyles.add("regular");
		
		return bic;
		
	}
	
	public Biclustering filterBy_ARV_Threshold(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;		
		float arv=0;
		
		//try to read ARV threshold
		try {	arv = this.postProcessingPanel.readParameterFloat(0, "average row variance");
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_ARV(biclustering, arv);					

		//create info string
		infoStrings.add("   filtered biclusters with\n   average row variance <" + arv + "\n\n");
		infoStyles.add("regular");
		
		return bic;
		
	}
	
	/**
	 * ACV is read before ARV, but the factory takes arv before acv; keep that argument order when
	 * changing this call.
	 */
	public Biclustering filterBy_ACV_ARV_Thresholds(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;		
		float acv=0;
		float arv=0;
		
		//try to read ACV and ARV thresholds
		try {	acv = this.postProcessingPanel.readParameterFloat(0, "average column variance");
				arv = this.postProcessingPanel.readParameterFloat(0, "average row variance");
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_ARV_ACV(biclustering, arv, acv);							

		//create info string
		infoStrings.add("   filtered biclusters with\n" +
				   		"   average column variance >" + acv + "\n" +
				   		"   average row variance <" + arv + "\n\n");
		infoStyles.add("regular");				
		
		return bic;
		
	}
	
	/**
	 * Reads one float with leading argument 0 and hands it to the MSR factory; the info text uses
	 * ">".
	 */
	public Biclustering filterBy_MSR_Threshold(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;		
		float msr=0;
		
		try {	msr = this.postProcessingPanel.readParameterFloat(0, "mean squared residue");
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_MSR(biclustering, msr);																		

		//create info string
		infoStrings.add("   filtered biclusters with\n   mean squared residue >" + msr + "\n\n");
		infoStyles.add("regular");			
		return bic;		
	}

	
	/**
	 * Size is read as an integer with leading argument 1, like the gene and condition counts.
	 */
	public Biclustering filterBy_SIZE_Threshold(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		int size = 0;
		
		//try to read minimum size
		try {	size = this.postProcessingPanel.readParameterInteger(1, "size");				
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_SIZE(biclustering, size);				
		
		//create info string
		infoStrings.add("   filtered biclusters with\n   size <" + size + "\n\n");
		infoStyles.add("regular");	
		
		return bic;
		
	}
	
	/**
	 * The three values are read in the same order the factory takes them: size, arv, acv.
	 */
	public Biclustering filterBy_SIZE_ARV_ACV_Thresholds(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		Biclustering bic=null;
		int size = 0;	
		float arv=0;
		float acv=0;
		
		//try to read minimum size, ARV and ACV thresholds
		try {	size = this.postProcessingPanel.readParameterInteger(1, "size");
				arv = this.postProcessingPanel.readParameterFloat(0, "average row variance");
				acv = this.postProcessingPanel.readParameterFloat(0, "average column variance");
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_SIZE_ARV_ACV(biclustering, size, arv, acv);
		
		//create info string
		infoStrings.add("   filtered biclusters with\n   size <" + size + "\n" +
						"   average column variance >" + acv + "\n" +
						"   average row variance <" + arv + "\n\n");
		infoStyles.add("regular");	
		
		return bic;
	}
	
	/**
	 * Genes are read before conditions, but the factory takes conditions first, then genes, arv
	 * and acv.
	 */
	public Biclustering filterBy_NR_CONDITIONS_NR_GENES_ARV_ACV_Thresholds(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		int genes = 0;
		int conditions=0;			
		float arv=0;
		float acv=0;
		
		//try to read parameters
		try {	genes = this.postProcessingPanel.readParameterInteger(1, "number of genes");
				conditions = this.postProcessingPanel.readParameterInteger(1, "number of conditions");
				arv = this.postProcessingPanel.readParameterFloat(0, "average row variance");
				acv = this.postProcessingPanel.readParameterFloat(0, "average column variance");
		}
		catch (Exception ex) {throw new IOException();}		
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_CONDITIONS_GENES_ARV_ACV(biclustering, conditions, genes, arv, acv);			
		

		//create info string
		infoStrings.add("   filtered biclusters with\n" +
						"   less than " + genes + " genes\n" +
						"   less than " + conditions + " conditions\n" +
						"   average column variance >" + acv + "\n" +
						"   average row variance <" + arv + "\n\n");
		infoStyles.add("regular");
		
		return bic;
		
	}
	
	/**
	 * Same argument order as the four-threshold filter, with msr added last; the info text lists
	 * all five values.
	 */
	public Biclustering filterBy_NR_CONDITIONS_NR_GENES_ARV_ACV_MSR_Thresholds(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		int genes=0;
		int conditions=0;			
		float arv=0;
		float acv=0;
		float msr=0;
		
		//try to read parameters
		try {	genes = this.postProcessingPanel.readParameterInteger(1, "number of genes");
				conditions = this.postProcessingPanel.readParameterInteger(1, "number of conditions");
				arv = this.postProcessingPanel.readParameterFloat(0, "average row variance");
				acv = this.postProcessingPanel.readParameterFloat(0, "average column variance");
				msr = this.postProcessingPanel.readParameterFloat(0, "mean squared residue");	
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");		
		bic = PostProcessedBiclustering.new_filter_CONDITIONS_GENES_ARV_ACV_MSR(biclustering, conditions, genes, arv, acv, msr);		

		//create info string
		infoStrings.add("   filtered biclusters with\n" +
						"   less than " + genes + " genes\n" +
						"   less than " + conditions + " conditions\n" +
						"   average column variance >" + acv + "\n" +
						"   average row variance <" + arv + "\n" +
						"   mean squared residue >" + msr + "\n\n");
		infoStyles.add("regular");				
		
		return bic;		
	}
	
		
	/**
	 * The similarity is read as an integer with 1 and 100 as its first two arguments; the initial
	 * value 1 never reaches the factory, because a failed read throws instead.
	 */
	public Biclustering filterBy_OVERLAPPING_GENES_Threshold(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		int percent = 1;				
		
		//try to read similarity
		try {	percent = this.postProcessingPanel.readParameterInteger(1,100, "similarity");
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		// Turns the percentage into a fraction: 75 gives 75 * 1.0 / 100 = 0.75, then 0.75f; the
		// 1.0 forces floating-point division, since the int division 75 / 100 would give 0.
		bic = PostProcessedBiclustering.new_filter_OVERLAPPING_ROWS(biclustering, (float)(percent * 1.0 / 100) );			

		//create info string
		infoStrings.add("   filtered biclusters with\n   row similarity > " + percent + "%\n\n");
		infoStyles.add("regular");
		
		return bic;	
	}
	
	
	/**
	 * Same percentage read and conversion as the row-only overlap filter, passed to the factory
	 * that compares both rows and columns.
	 */
	public Biclustering filterBy_OVERLAPPING_GENES_CONDITIONS_Thresholds(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		int percent = 1;				
		
		//try to read similarity
		try {	percent = this.postProcessingPanel.readParameterInteger(1, 100,"similarity");
		}
		catch (Exception ex) {throw new IOException();}
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclustering.new_filter_OVERLAPPING_ROWS_COLUMNS(biclustering, (float)(percent * 1.0 / 100) );			

		//create info string
		infoStrings.add("   filtered biclusters with\n   row and column similarity > " + percent + "%\n\n");
		infoStyles.add("regular");
		
		return bic;
		
	}
	
	
	/**
	 * Takes the discretized-matrix type, which run obtains by casting; it reads no parameters.
	 */
	public Biclustering filter_CONSTANT_PATTERN(BiclusteringInDiscretizedMatrix biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		//update progress
		progressFrame.setString("filtering biclusters...");
		bic = PostProcessedBiclusteringInDiscretizedMatrix.new_filter_CONSTANT_EXPRESSION_PATTERN(biclustering);			

		//create info string
		infoStrings.add("   filtered biclusters with\n   constant expression pattern\n\n");
		infoStyles.add("regular");
		
		return bic;		
	}
	
	
	/**
	 * Sets the status text before reading parameters, so the frame shows "filtering biclusters..."
	 * even when a read fails.
	 */
	public Biclustering filter_PATTERN_PVALUE_NOT_SIGNIFICANT(BiclusteringInDiscretizedMatrix biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;

		//update progress
		progressFrame.setString("filtering biclusters...");
		
		// These starting values never reach the factory: each is overwritten by a successful read,
		// or the method throws.
		int markovChainOrder=1;
		float pValueThreshold = 0.01f;
		
		//try to read parameters
		try {	markovChainOrder = this.postProcessingPanel.readParameterInteger(1, biclustering.getMatrix().getNumberOfConditions(), "Markov chain order to filter");
				pValueThreshold = this.postProcessingPanel.readParameterFloat(0,1, "p-value threshold");
		}
		catch (Exception ex) {throw new IOException();}
				
	
		// The factory takes the p-value threshold before the Markov order; the info text records
		// neither value.
		bic = PostProcessedBiclusteringInDiscretizedMatrix.new_filter_BiclusterPattern_BonferroniCorrected_pValue(biclustering, pValueThreshold , markovChainOrder) ;			

		//create info string
		infoStrings.add("   filtered biclusters without\n   significant pattern\n\n");
		infoStyles.add("regular");
		
		return bic;				
	}
	
	
	/**
	 * Same reads as the pattern p-value filter, passed to the factory for patterns with columns.
	 */
	public Biclustering filter_PATTERN_COLUMNS_PVALUE_NOT_SIGNIFICANT(BiclusteringInDiscretizedMatrix biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;

		//update progress
		progressFrame.setString("filtering biclusters...");
		
		int markovChainOrder=1;
		float pValueThreshold = 0.01f;

		
		//try to read parameters
		try {	markovChainOrder = this.postProcessingPanel.readParameterInteger(1, biclustering.getMatrix().getNumberOfConditions(), "Markov chain order to filter");
				pValueThreshold = this.postProcessingPanel.readParameterFloat(0,1, "p-value threshold");
		}
		catch (Exception ex) {throw new IOException();}
				
	
		bic = PostProcessedBiclusteringInDiscretizedMatrix.new_filter_BiclusterPatternWithColumns_BonferroniCorrected_pValue(biclustering, pValueThreshold, markovChainOrder) ;			

		//create info string
		infoStrings.add("   filtered biclusters without\n   significant pattern with columns\n\n");
		infoStyles.add("regular");
		
		return bic;				
	}
	
	
	/**
	 * The ascending button picks the ASC or DESC factory, and the info text records which
	 * direction was used; the status text is the same in both branches.
	 */
	public Biclustering sortBy_ACV(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		//sort biclusters
		if(this.postProcessingPanel.getAscendingButton().isSelected()){
			
			progressFrame.setString("sorting biclusters...");
			 bic = PostProcessedBiclustering.new_sort_ACV_ASC(biclustering);	        	
		     
			 // Sort descriptions end with a single newline, while filter descriptions end with
			 // two.
			 infoStrings.add("   biclusters sorted by\n   average column variance (ascending)\n");
			 infoStyles.add("regular");
		
		}else{
		    	progressFrame.setString("sorting biclusters...");
	        	bic = PostProcessedBiclustering.new_sort_ACV_DESC(biclustering);
		     
	        	infoStrings.add("   biclusters sorted by\n   average column variance (descending)\n");
	        	infoStyles.add("regular");
		}
		return bic;				
	}
	
	/**
	 * Same ascending/descending choice as the ACV sort, using the ARV factories.
	 */
	public Biclustering sortBy_ARV(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		//sort biclusters
		if(this.postProcessingPanel.getAscendingButton().isSelected()){
			
			progressFrame.setString("sorting biclusters...");			
			bic = PostProcessedBiclustering.new_sort_ARV_ASC(biclustering);	        	
			     
			infoStrings.add("   biclusters sorted by\n   average row variance (ascending)\n");
			infoStyles.add("regular");
		
		}else{
		    	progressFrame.setString("sorting biclusters...");	
		    	bic = PostProcessedBiclustering.new_sort_ARV_DESC(biclustering);
		     
		    	infoStrings.add("   biclusters sorted by\n   average row variance (descending)\n");
		    	infoStyles.add("regular");
		}
		return bic;				
	}
	
	/**
	 * Same choice again, with the MSR factories.
	 */
	public Biclustering sortBy_MSR(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		//sort biclusters
		if(this.postProcessingPanel.getAscendingButton().isSelected()){
			
			progressFrame.setString("sorting biclusters...");
			bic = PostProcessedBiclustering.new_sort_MSR_ASC(biclustering);	        	
			     
			infoStrings.add("   biclusters sorted by\n   mean squared residue (ascending)\n");
			infoStyles.add("regular");
		
		}else{
		    	progressFrame.setString("sorting biclusters...");
		    	bic = PostProcessedBiclustering.new_sort_MSR_DESC(biclustering);
		     
		    	infoStrings.add("   biclusters sorted by\n   mean squared residue (descending)\n");
		    	infoStyles.add("regular");
		}
		return bic;				
	}
	
	
	
	/**
	 * Sorts on the difference between ARV and ACV, in the direction set by the ascending button.
	 */
	public Biclustering sortBy_ARV_ACV_DIFF(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;	
		
		//sort biclusters
		if(this.postProcessingPanel.getAscendingButton().isSelected()){
		    	
			progressFrame.setString("sorting biclusters...");
			bic = PostProcessedBiclustering.new_sort_ARV_ACV_ASC(biclustering);	        	
			     
			infoStrings.add("   biclusters sorted by\n   (ARV - ACV) difference (ascending)\n");
			infoStyles.add("regular");
		
		}else{
		    	progressFrame.setString("sorting biclusters...");
		    	bic = PostProcessedBiclustering.new_sort_ARV_ACV_DESC(biclustering);
		     
		    	infoStrings.add("   biclusters sorted by\n   (ARV - ACV) difference (descending)\n");
		    	infoStyles.add("regular");
		}
		return bic;				
	}
	
	
	/**
	 * Sorts on the difference between ARV and MSR, in the direction set by the ascending button.
	 */
	public Biclustering sortBy_ARV_MSR_DIFF(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;	
		
		//sort biclusters
		if(this.postProcessingPanel.getAscendingButton().isSelected()){
		    	
			progressFrame.setString("sorting biclusters...");	    	
			bic = PostProcessedBiclustering.new_sort_ARV_MSR_ASC(biclustering);	        	
			     
			infoStrings.add("   biclusters sorted by\n   (ARV - MSR) difference (ascending)\n");
			infoStyles.add("regular");
		
		}else{
		    	progressFrame.setString("sorting biclusters...");
		    	bic = PostProcessedBiclustering.new_sort_ARV_MSR_DESC(biclustering);
		     
		    	infoStrings.add("   biclusters sorted by\n   (ARV - MSR) difference (descending)\n");
		    	infoStyles.add("regular");
		}
		return bic;					
	}
	
	
	/**
	 * Same choice of direction, with the gene-count factories.
	 */
	public Biclustering sortBy_NR_GENES(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		//sort biclusters
		if(this.postProcessingPanel.getAscendingButton().isSelected()){
		    	
			progressFrame.setString("sorting biclusters...");						    	
			bic = PostProcessedBiclustering.new_sort_GENES_ASC(biclustering);	        	
			     
			infoStrings.add("   biclusters sorted by\n   number of genes (ascending)\n");
			infoStyles.add("regular");
		
		}else{
		    	progressFrame.setString("sorting biclusters...");					    	
		    	bic = PostProcessedBiclustering.new_sort_GENES_DESC(biclustering);
		     
		    	infoStrings.add("   biclusters sorted by\n   number of genes (descending)\n");
		    	infoStyles.add("regular");
		}
		return bic;		
	}
	
	
	/**
	 * Uses the condition-count factories, though its info text calls the conditions "time points".
	 */
	public Biclustering sortBy_NR_CONDITIONS(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		//sort biclusters
		if(this.postProcessingPanel.getAscendingButton().isSelected()){
		    	
			progressFrame.setString("sorting biclusters...");					    	
			bic = PostProcessedBiclustering.new_sort_CONDITIONS_ASC(biclustering);	        	
			     
			infoStrings.add("   biclusters sorted by\n   number of time points (ascending)\n");
			infoStyles.add("regular");
		
		}else{
		    	progressFrame.setString("sorting biclusters...");					    	
		    	bic = PostProcessedBiclustering.new_sort_CONDITIONS_DESC(biclustering);
		     
		    	infoStrings.add("   biclusters sorted by\n   number of time points (descending)\n");
		    	infoStyles.add("regular");
		}
		return bic;		
	}
	
	
	/**
	 * Same choice of direction, with the size factories.
	 */
	public Biclustering sortBy_SIZE(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		//sort biclusters
		if(this.postProcessingPanel.getAscendingButton().isSelected()){
		    	
			progressFrame.setString("sorting biclusters...");					    		    	
			bic = PostProcessedBiclustering.new_sort_SIZE_ASC(biclustering);	        	
			     
			infoStrings.add("   biclusters sorted by\n   size (ascending)\n");
			infoStyles.add("regular");
		
		}else{
		    	progressFrame.setString("sorting biclusters...");					    		    	
		    	bic = PostProcessedBiclustering.new_sort_SIZE_DESC(biclustering);
		     
		    	infoStrings.add("   biclusters sorted by\n   size (descending)\n");
		    	infoStyles.add("regular");
		}
		return bic;		
	}
	
	/**
	 * Same choice of direction, with the variance factories.
	 */
	public Biclustering sortBy_VARIANCE(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		//sort biclusters
		if(this.postProcessingPanel.getAscendingButton().isSelected()){
		    	
			progressFrame.setString("sorting biclusters...");					    		    	
			 bic = PostProcessedBiclustering.new_sort_VAR_ASC(biclustering);	        	
			     
			infoStrings.add("   biclusters sorted by\n   variance (ascending)\n");
			infoStyles.add("regular");
		
		}else{
		    	progressFrame.setString("sorting biclusters...");					    		    	
		    	bic = PostProcessedBiclustering.new_sort_VAR_DESC(biclustering);
		     
		    	infoStrings.add("   biclusters sorted by\n   variance (descending)\n");
		    	infoStyles.add("regular");		    	    
		}
		return bic;		
	}
	
	
	/**
	 * Only the ascending factory is called, so the ascending button has no effect on this sort.
	 */
	public Biclustering sortBy_BEST_GO_PVALUE(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		progressFrame.setString("sorting biclusters...");							
		// The GO front end is looked up from the main frame's function table for selectionPath, so
		// this sort depends on results held for that node.
		bic = PostProcessedBiclustering.new_sort_Best_GO_pValue_ASC(biclustering, this.postProcessingPanel.getMainFrame().getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(selectionPath));	        	
	
		infoStrings.add("   biclusters sorted by\n   best p-value (ascending)\n");
		infoStyles.add("regular");
		
	 
		return bic;		
	}
	
	
	/**
	 * Like the best p-value sort, but uses the Bonferroni-corrected factory; this sort is also
	 * ascending only.
	 */
	public Biclustering sortBy_BEST_GO_BONFERRONI_PVALUE(Biclustering biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		progressFrame.setString("sorting biclusters...");							
		bic = PostProcessedBiclustering.new_sort_Best_GO_BonferroniCorrected_pValue_ASC(biclustering, this.postProcessingPanel.getMainFrame().getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(selectionPath));
	
		infoStrings.add("   biclusters sorted by\n   best Bonferroni corrected p-value (ascending)\n");
		infoStyles.add("regular");
		
	 
		return bic;		
	}
	
	
	/**
	 * Reads only the Markov chain order, with 1 and the matrix's number of conditions as its first
	 * two arguments; the sort is ascending only and the chosen order is left out of the info text.
	 */
	public Biclustering sortBy_PATTERN_PVALUE(BiclusteringInDiscretizedMatrix biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		int markovChainOrder=1;
		
		
		//try to read parameters
		try {	markovChainOrder = this.postProcessingPanel.readParameterInteger(1, biclustering.getMatrix().getNumberOfConditions(), "Markov chain order to sort");
				
		}
		catch (Exception ex) {throw new IOException();}
				
				
		progressFrame.setString("sorting biclusters...");														
		
		bic = PostProcessedBiclusteringInDiscretizedMatrix.new_sort_BiclusterPattern_pValue_ASC(biclustering,markovChainOrder);	        	
			
		infoStrings.add("   biclusters sorted by\n   bicluster pattern p-value (ascending)\n");
		infoStyles.add("regular");
		
		return bic;		
	}
	
	
	/**
	 * Same read as the pattern p-value sort, passed to the factory for patterns with columns.
	 */
	public Biclustering sortBy_PATTERN_WITH_COLUMNS_PVALUE(BiclusteringInDiscretizedMatrix biclustering,ArrayList<String> infoStrings,ArrayList<String> infoStyles)throws Exception {
		
		Biclustering bic=null;
		
		int markovChainOrder=1;
		
		
		//try to read parameters
		try {	markovChainOrder = this.postProcessingPanel.readParameterInteger(1, biclustering.getMatrix().getNumberOfConditions(), "Markov chain order to sort");
				
		}
		catch (Exception ex) {throw new IOException();}
				
				
		progressFrame.setString("sorting biclusters...");													
		// Attaches the frame's progress bar to the group once more, just before the factory call.
		biclustering.setProgressBar(progressFrame.getProgressBar());				
		
		bic = PostProcessedBiclusteringInDiscretizedMatrix.new_sort_BiclusterPatternWithColumns_pValue_ASC(biclustering, markovChainOrder);
		
		infoStrings.add("   biclusters sorted by\n   bicluster pattern with columns p-value (ascending)\n");
		infoStyles.add("regular");
		
	 
		return bic;		
	}
	
	
	
}
