package nordelio.tree;

import nordelio.utils.InvalidNodeObjectTypeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.tree.TreePath;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.Bicluster;
import smadeira.biclustering.BiclusteringInDiscretizedMatrix;
import smadeira.biclustering.CCC_Bicluster;
import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.CC_TSB_Biclustering;
import smadeira.biclustering.E_CCC_Biclustering;
import smadeira.biclustering.NodeObjectInterface;
import smadeira.ontologizer.GeneSetResult;
import smadeira.utils.BiologicalRelevanceSummary;

/**
 * The user object of every matrix, group and bicluster node of the Dataset Tree. Node types:
 * <ul><li><b>0</b> original matrix</li><li><b>1</b> preprocessed matrix</li>
 * <li><b>2</b> discretized matrix</li><li><b>3</b> bicluster group</li>
 * <li><b>4</b> post-processed bicluster group</li><li><b>5</b> bicluster</li>
 * <li><b>6</b> post-processed bicluster</li></ul>
 * Besides the node object and its description, it keeps the node's function analysis results.
 */
public class NodeInfo implements Serializable
{
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	private NodeObjectInterface nodeObject;
	private int nodeObjectType;
	private NodeInfo parentNodeInfo;
	private ArrayList<String> infoStrings;
	private ArrayList<String> infoStyles;
	/** Dataset id (type 0), id within the type and dataset (1-4) or bicluster ID (5, 6). */
	private int id;
	/** Position (from 1) of a post-processed bicluster in its group. */
	private int fakeID;
	private boolean dataType;
	private boolean geneID;
	private GeneSetResult geneOntologyProperties;
	private float pValue = 0.01f;
	private Hashtable<Integer, BiologicalRelevanceSummary> biologicalRelevanceSummary;

	/**
	 * Creates the node information of a matrix, group or bicluster, and takes its id.
	 * 
	 * @param nodeObject the matrix, biclustering or bicluster
	 * @param nodeObjectType 0 to 6, see the class description
	 * @param parentPath the path of the node it was computed from (not read for types 0, 5, 6)
	 * @param tree the tree that gives the ids
	 * @param parentNodeInfo the node it was computed from (null for type 0)
	 * @param infoStrings the description, or null for a bicluster's default description
	 * @param infoStyles one style ("bold" or "regular") per description string
	 * @throws InvalidNodeObjectTypeException when the type is not 0 to 6
	 */
	public NodeInfo(NodeObjectInterface nodeObject, int nodeObjectType, TreePath parentPath, DatasetTree tree,
			NodeInfo parentNodeInfo, ArrayList<String> infoStrings, ArrayList<String> infoStyles)
			throws InvalidNodeObjectTypeException
	{
		this.nodeObject = nodeObject;
		this.nodeObjectType = nodeObjectType;
		this.parentNodeInfo = parentNodeInfo;
		switch(nodeObjectType)
		{
			case 0:
				id = tree.generateNewDatasetId();
				geneID = "Gene ID".equals(((AbstractExpressionMatrix) nodeObject).getGeneID());
				break;
			case 1: case 2: case 3: case 4:
				id = tree.generateNewNodeInfoId(nodeObjectType, parentPath, true);
				break;
			case 5: case 6:
				id = ((Bicluster) nodeObject).getID();
				break;
			default:
				throw new InvalidNodeObjectTypeException("Node object types are 0 to 6.");
		}
		if(nodeObjectType != 0)
			geneID = parentNodeInfo.isGeneID();
		dataType = nodeObjectType == 2 || nodeObject instanceof BiclusteringInDiscretizedMatrix || nodeObject instanceof CCC_Bicluster;
		if(infoStrings == null && nodeObject instanceof Bicluster)
		{
			Bicluster bicluster = (Bicluster) nodeObject;
			infoStrings = new ArrayList<String>();
			infoStrings.add("Bicluster ID: ");
			infoStrings.add(bicluster.getID() + "\n");
			infoStrings.add("Number of genes: ");
			infoStrings.add(bicluster.getNumberOfGenes() + "\n");
			infoStrings.add("Number of time points: ");
			infoStrings.add(bicluster.getNumberOfConditions() + "\n");
			if(bicluster instanceof CCC_Bicluster)
			{
				infoStrings.add("Pattern: ");
				infoStrings.add(new String(((CCC_Bicluster) bicluster).getBiclusterExpressionPattern()) + "\n");
			}
			infoStyles = new ArrayList<String>();
			for(int i=0; i<infoStrings.size(); i++)
				infoStyles.add(i%2 == 0 ? "bold" : "regular");
		}
		this.infoStrings = infoStrings;
		this.infoStyles = infoStyles;
	}

	/**
	 * Creates the node information of a post-processed bicluster (type 6) at a position of its
	 * group.
	 * 
	 * @param positionInGroup the position of the bicluster in its group, from 0
	 * @see #NodeInfo(NodeObjectInterface, int, TreePath, DatasetTree, NodeInfo, ArrayList, ArrayList)
	 */
	public NodeInfo(NodeObjectInterface nodeObject, int nodeObjectType, TreePath parentPath, DatasetTree tree,
			NodeInfo parentNodeInfo, ArrayList<String> infoStrings, ArrayList<String> infoStyles, int positionInGroup)
			throws InvalidNodeObjectTypeException
	{
		this(nodeObject, nodeObjectType, parentPath, tree, parentNodeInfo, infoStrings, infoStyles);
		fakeID = positionInGroup + 1;
	}

	/**
	 * Returns the label shown in the tree, unique within its dataset for types 0 to 4 and safe in
	 * a file name: "Original Matrix", "Preprocessed Matrix 0", "Discretized Matrix 0",
	 * "CCC-Biclustering 0" (or "e-CCC-Biclustering 0", "CC-TSB-Biclustering 0"),
	 * "Post-Processed Group 0", "Bicluster 7", "Post-Processed Bicluster 1 (7)".
	 */
	public String toString()
	{
		switch(nodeObjectType)
		{
			case 0: return "Original Matrix";
			case 1: return "Preprocessed Matrix " + id;
			case 2: return "Discretized Matrix " + id;
			case 3:
				if(nodeObject instanceof E_CCC_Biclustering) return "e-CCC-Biclustering " + id;
				if(nodeObject instanceof CCC_Biclustering) return "CCC-Biclustering " + id;
				if(nodeObject instanceof CC_TSB_Biclustering) return "CC-TSB-Biclustering " + id;
				return "Biclustering " + id;
			case 4: return "Post-Processed Group " + id;
			case 5: return "Bicluster " + id;
			default: return "Post-Processed Bicluster " + fakeID + " (" + id + ")";
		}
	}

	/** Returns the matrix, biclustering or bicluster of the node. */
	public NodeObjectInterface getNodeObject()
	{
		return nodeObject;
	}

	/** Returns the node type, 0 to 6. */
	public int getNodeObjectType()
	{
		return nodeObjectType;
	}

	/** Returns the node it was computed from (for type 6, the group its group came from). */
	public NodeInfo getParentNodeInfo()
	{
		return parentNodeInfo;
	}

	/** Returns the dataset id (type 0), the id within its type (1-4) or the bicluster ID (5, 6). */
	public int getId()
	{
		return id;
	}

	/** Returns the position, from 1, of a post-processed bicluster in its group. */
	public int getFakeID()
	{
		return fakeID;
	}

	/** Returns true when the node's data is discrete (discretized matrix, CCC and e-CCC results). */
	public boolean getDataType()
	{
		return dataType;
	}

	/** Returns true when the dataset's genes are named by gene IDs, not probeset IDs. */
	public boolean isGeneID()
	{
		return geneID;
	}

	/** Returns the description strings, one per style. */
	public ArrayList<String> getInfoStrings()
	{
		return infoStrings;
	}

	/** Returns the description styles, "bold" or "regular". */
	public ArrayList<String> getInfoStyles()
	{
		return infoStyles;
	}

	/** Returns the last function analysis result of a bicluster, or null. */
	public GeneSetResult getGeneOntologyProperties()
	{
		return geneOntologyProperties;
	}

	/** Keeps the function analysis result of a bicluster. */
	public void setGeneOntologyProperties(GeneSetResult geneOntologyProperties)
	{
		this.geneOntologyProperties = geneOntologyProperties;
	}

	/** Returns the p-value of the bicluster's function analysis (0.01 until one is set). */
	public float getPValue()
	{
		return pValue;
	}

	/** Keeps the p-value of the bicluster's function analysis. */
	public void setPValue(float pValue)
	{
		this.pValue = pValue;
	}

	/** Returns the function analysis summaries of a group, by bicluster ID, or null. */
	public Hashtable<Integer, BiologicalRelevanceSummary> getBiologicalRelevanceSummary()
	{
		return biologicalRelevanceSummary;
	}

	/** Keeps the function analysis summaries of a group, by bicluster ID. */
	public void setBiologicalRelevanceSummary(Hashtable<Integer, BiologicalRelevanceSummary> biologicalRelevanceSummary)
	{
		this.biologicalRelevanceSummary = biologicalRelevanceSummary;
	}
}
