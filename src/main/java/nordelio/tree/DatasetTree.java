package nordelio.tree;

import nordelio.utils.InvalidNodeObjectTypeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import smadeira.biclustering.Bicluster;
import smadeira.biclustering.Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.IMatrix;

/**
 * The Dataset Tree that shows the loaded Datasets along with their:
 * <ul><li>Discretizations</li>
 * <li>Preprocessings</li>
 * <li>Biclustering Algorithms Output</li>
 * <li>Post-Processed Biclustering Algorithms output</li></ul>
 */
public class DatasetTree extends JTree implements Serializable {

    /**
     * <p>SerialVersionUID. To be updated if any changes in
     * structure are made to the class variables so that no other class
     * that uses this class will have to change their serialVersionUIDs because
     * of this one.</p>
     */
    public static final long serialVersionUID = 3882987169020172801L;
    /**
     * The "root" of the TreeModel.
     */
    private DefaultMutableTreeNode root;

    /**
     * Constructs a new, empty DatasetTree whose root node is labelled "Datasets".
     */
    public DatasetTree() {
        // JTree builds a DefaultTreeModel around this node, and the next line takes the same node
        // back from the model. The field and the model therefore share one root, and the casts to
        // DefaultTreeModel below rely on this.
        super(new DefaultMutableTreeNode("Datasets"));
        this.root = (DefaultMutableTreeNode) super.getModel().getRoot();
    }

    /**
     * Adds a new loaded dataset object into the Dataset Tree.
     *
     * @param originalNodeInfo The original NodeInfo object to be the root of the subtree of the
     *                         newly added dataset.
     * @return A TreePath object pointing to the newly added original dataset.
     * @throws InvalidNodeObjectTypeException If originalNodeInfo isn't a original node.
     */
    public TreePath addLoadedDataset(NodeInfo originalNodeInfo) throws InvalidNodeObjectTypeException {
        int nodeObjectType = originalNodeInfo.getNodeObjectType();
        // Only type 0 (original) may start a dataset subtree; every other type goes through
        // addNewNode.
        if (nodeObjectType != 0) {
            throw new InvalidNodeObjectTypeException("Only original node information objects allowed.");
        }
        // Creates a new dataset object with a unique id
        DefaultMutableTreeNode dataset = new DefaultMutableTreeNode(new Dataset(generateNewDatasetId()));
        // Add the original dataset to the dataset node
        dataset.add(new DefaultMutableTreeNode(originalNodeInfo));
        // Adds empty (no children) "Preprocessed Matrices" node to the dataset node
        dataset.add(new DefaultMutableTreeNode("Preprocessed Matrices"));
        // Adds empty (no children) "Discretized Matrices" node to the dataset node
        dataset.add(new DefaultMutableTreeNode("Discretized Matrices"));
        // Adds empty (no children) "Biclusters" node to the dataset
        dataset.add(new DefaultMutableTreeNode("Biclusters"));
        // Adds an empty "Post-Processed Biclusters" node to the dataset
        dataset.add(new DefaultMutableTreeNode("Post-Processed Biclusters"));
        // Adds the whole subtree (dataset node) to the root node (Datasets)
        root.add(dataset);
        // Reloads the whole tree
        ((DefaultTreeModel) getModel()).reload();
        // The five children above are added in a fixed order: 0 original, 1 preprocessed, 2
        // discretized, 3 biclusters, 4 post-processed. addNewNode finds its containers by these
        // indexes, so reordering the children breaks it. The returned path runs root, dataset,
        // original.
        Object[] path = new Object[3];
        path[0] = root;
        path[1] = dataset;
        path[2] = dataset.getChildAt(0); // original node info
        return new TreePath(path);
    }

    /**
     * Adds a new node object (preprocessing, or discretization, or bicluster group,
     * or post-processed group) to the Dataset Tree.
     *
     * @param nodeInfo          The new NodeInfo object to be added to the dataset tree.
     * @param parentNodeInfoTP  TreePath to the parent node info in the dataset tree.
     * @param reload            Reloads/updates the dataset tree if true. Otherwise, does not update the dataset.
     * @return TreePath to the newly created node inserted in the tree.
     * @throws InvalidNodeObjectTypeException If nodeInfo cannot be inserted into a node of the dataset-tree.
     */
    public TreePath addNewNode(NodeInfo nodeInfo, TreePath parentNodeInfoTP, boolean reload)
            throws InvalidNodeObjectTypeException {
        // Get the NodeInfo object to be added type
        int nodeObjectType = nodeInfo.getNodeObjectType();
        // The dataset to which the new node object will belong
        DefaultMutableTreeNode dataset = (DefaultMutableTreeNode) parentNodeInfoTP.getPath()[1];
        // Create the new node object tree node
        DefaultMutableTreeNode newNode;
        // The parent node of this new node object, will be properly set in the switch statement.
        DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode();
        // The dataset node was read from index 1 of parentNodeInfoTP, so that path must reach at
        // least from the root to a dataset node. Any deeper node of the same dataset works. The
        // container is chosen by child index 1 to 4. An unknown type throws before anything is
        // added.
        switch (nodeObjectType) {
            case 1: // preprocessed
                newNode = new DefaultMutableTreeNode(nodeInfo);
                parentNode = (DefaultMutableTreeNode) dataset.getChildAt(1);
                parentNode.add(newNode);
                break;
            case 2: // discretized
                newNode = new DefaultMutableTreeNode(nodeInfo);
                parentNode = (DefaultMutableTreeNode) dataset.getChildAt(2);
                parentNode.add(newNode);
                break;
            case 3: // bicluster group
                newNode = new DefaultMutableTreeNode(nodeInfo);
                // get the set of generatedBiclusters in this biclustering group
                Bicluster[] setOfBiclusters = ((Biclustering) nodeInfo.getNodeObject()).getSetOfBiclusters();
                // Each bicluster becomes a type 5 child whose parent NodeInfo is the group itself.
                // An empty set leaves the group node with no children.
                for (Bicluster bic : setOfBiclusters) {
                    newNode.add(new DefaultMutableTreeNode(
                            new NodeInfo(bic, 5, parentNodeInfoTP, this, nodeInfo, null, null)));
                }
                parentNode = (DefaultMutableTreeNode) dataset.getChildAt(3);
                parentNode.add(newNode);
                break;
            case 4: // post-processed group
                newNode = new DefaultMutableTreeNode(nodeInfo);
                // get the set of generatedBiclusters in this biclustering group
                Bicluster[] setOfPostProcessedBiclusters = ((Biclustering) nodeInfo.getNodeObject()).getSetOfBiclusters();
                // Post-processed biclusters are type 6. Their parent NodeInfo is the group's own
                // parent, not this group, and j, the position in the array, is passed as an extra
                // argument.
                for (int j = 0; j < setOfPostProcessedBiclusters.length; j++) {
                    Bicluster postProcessedBicluster = setOfPostProcessedBiclusters[j];
                    NodeInfo parentGroupNodeInfo = nodeInfo.getParentNodeInfo(); // The parent group of the bicluster group
                    newNode.add(new DefaultMutableTreeNode(new NodeInfo(postProcessedBicluster, 6,
                            parentNodeInfoTP, this, parentGroupNodeInfo, null, null, j)));
                }
                parentNode = (DefaultMutableTreeNode) dataset.getChildAt(4);
                parentNode.add(newNode);
                break;
            default:
                throw new InvalidNodeObjectTypeException(
                        "Only preprocessed, discretized, bicluster group and post-processed groups allowed");
        }
        // The this dataset tree will only be reloaded if reload is true
        if (reload) {
            ((DefaultTreeModel) getModel()).reload();
        }
        // Returns this new node created by this method in the dataset tree
        Object[] pathAfterAddingNewNode = new Object[4];
        // DefaultMutableTreeNode.add appends, so the container's last child is the node just
        // added. With reload false the model is not notified, and the view may not show the node
        // until reload is called.
        pathAfterAddingNewNode[0] = root;
        pathAfterAddingNewNode[1] = dataset;
        pathAfterAddingNewNode[2] = parentNode;
        pathAfterAddingNewNode[3] = parentNode.getLastChild();
        return new TreePath(pathAfterAddingNewNode);
    }

    /**
     * <p>Adds a new loaded dataset object into the Dataset Tree.</p>
     *
     * <p>This method is wrapper for the
     * <code>DatasetTree addLoadedDataset(NodeInfo originalNodeInfo)</code>
     * method that can also select the newly added dataset.</p>
     *
     * @param originalNodeInfo The original NodeInfo object to be the root of the subtree of the
     *                         newly added dataset.
     * @param select           If set to true, the original node of the dataset is selected
     *                         right after it is added.
     * @return A TreePath object pointing to the newly added original dataset.
     * @throws InvalidNodeObjectTypeException If originalNodeInfo isn't a original node.
     */
    public TreePath addLoadedDataset(NodeInfo originalNodeInfo, boolean select)
            throws InvalidNodeObjectTypeException {
        TreePath treePath = addLoadedDataset(originalNodeInfo);
        // Selects the original dataset just added
        if (select) {
            setSelectionPath(treePath);
        }
        return treePath;
    }

    /**
     * <p>This method is a wrapper for the
     * <code>DatasetTree addNewNode(NodeInfo nodeInfo, TreePath parentNodeInfoTP, boolean reload)</code>
     * method.</p>
     *
     * @param nodeInfo         The NodeInfo object containing the new Node information and matrix to be added
     *                         to the dataset tree.
     * @param parentNodeInfoTP TreePath to the parent node in the dataset tree.
     * @param select           If set to true, the newly added node is selected right after it is added
     *                         and the tree is always reloaded.
     * @param reload           Reloads/updates the dataset tree if true.
     * @throws InvalidNodeObjectTypeException If nodeInfo cannot be inserted into a node of the dataset-tree.
     */
    public void addNewNode(NodeInfo nodeInfo, TreePath parentNodeInfoTP,
                           boolean select, boolean reload) throws InvalidNodeObjectTypeException {
        // Selecting forces a reload so the selected path exists in the displayed model, and the
        // reload argument is then ignored.
        if (select) {
            setSelectionPath(addNewNode(nodeInfo, parentNodeInfoTP, true));
        } else {
            addNewNode(nodeInfo, parentNodeInfoTP, reload);
        }
    }

    /**
     * Updates the JTree.
     */
    public void reload() {
        ((DefaultTreeModel) getModel()).reload();
    }

    /**
     * Returns the root node of the this.
     *
     * @return root of this tree.
     */
    public DefaultMutableTreeNode getRoot() {
        return root;
    }

    /**
     * Returns the last Path Component of the selection path, which is
     * the currently selected Node in the Dataset Tree.
     *
     * @return the currently selected node.
     */
    public DefaultMutableTreeNode getSelectedNode() {
        // This requires a selection. With none, getSelectionPath returns null and this throws
        // NullPointerException.
        return (DefaultMutableTreeNode) getSelectionPath().getLastPathComponent();
    }

    /**
     * Returns the UserObject of the last Path Component which is
     * the currently selected Node in the Dataset Tree.
     *
     * @return the user object of the currently selected node.
     */
    public Object getSelectedNodeComponent() {
        // This has the same precondition as getSelectedNode: a selection must exist.
        return ((DefaultMutableTreeNode) getSelectionPath().getLastPathComponent()).getUserObject();
    }

    /**
     * Generates a new id for a node object (preprocessed, or discretized,
     * or bicluster group, or post-processed bicluster group) of the dataset
     * the given path belongs to.
     *
     * @param nodeObjectType     The type of the node object for which a new id will be generated.
     * @param parentNodeInfoTP   TreePath to a node of the dataset.
     * @param update             Whether the id is just "read" or "sensed".
     * @return A new id for the node object of the specified type, unique within
     *         its type in the dataset represented by <code>parentNodeInfoTP</code>.
     * @throws InvalidNodeObjectTypeException If nodeObjectType isn't 1, 2, 3 or 4.
     */
    public int generateNewNodeInfoId(int nodeObjectType, TreePath parentNodeInfoTP, boolean update)
            throws InvalidNodeObjectTypeException {
        // The type is checked here before the path is read, so an invalid type throws even when
        // the path would not resolve to a dataset.
        if (nodeObjectType != 1 && nodeObjectType != 2 && nodeObjectType != 3 && nodeObjectType != 4) {
            throw new InvalidNodeObjectTypeException(
                    "Only preprocessed, discretized, bicluster groups and post-processed groups are allowed");
        }
        Object[] path = parentNodeInfoTP.getPath();
        // This should probably get a NodeInfo object instead of looking for a Dataset object
        Dataset d = (Dataset) ((DefaultMutableTreeNode) path[1]).getUserObject();
        return d.generateNewNodeObjectTypeId(nodeObjectType, update);
    }

    /**
     * <p>Generates a new dataset id for a loaded dataset.</p>
     *
     * @return The next integer that will uniquely identify the next loaded dataset.
     */
    public int generateNewDatasetId() {
        // The result is the highest id plus one rather than the child count, so ids never collide
        // if datasets are missing from the middle. Ids 0 and 2 give 3, and an empty tree gives 0.
        // Every child of root must hold a Dataset, or the cast fails.
        int maxId = -1; // no dataset has been loaded
        for (Enumeration e = root.children(); e.hasMoreElements(); ) {
            int id = ((Dataset) (((DefaultMutableTreeNode) e.nextElement()).getUserObject())).getId();
            if (id > maxId) {
                maxId = id;
            }
        }
        return maxId + 1;
    }

    /**
     * Given an Enumeration object, this method search all its children for the
     * bicluster node with the id <code>id</code> and returns its NodeInfo object.
     *
     * @param setOfBiclustersNodes An Enumeration object of bicluster nodes to be searched.
     * @param id                   The id of the bicluster to find.
     * @return The NodeInfo object of the bicluster in <code>setOfBiclustersNodes</code> that
     *         matches the specified id, or null if none matches.
     */
    public NodeInfo findBiclusterNodeByIDinSetOfBiclustersNodes(Enumeration setOfBiclustersNodes, int id) {
        // The scan is linear and returns the first match. The enumeration is consumed up to and
        // including that match, and past its end when nothing matches.
        while (setOfBiclustersNodes.hasMoreElements()) {
            NodeInfo biclusterNodeInfo = (NodeInfo) ((DefaultMutableTreeNode)
                    setOfBiclustersNodes.nextElement()).getUserObject();
            if (biclusterNodeInfo.getId() == id) {
                return biclusterNodeInfo;
            }
        }
        return null; // specified id not found
    }

    /**
     * Exports the selected node content into a text file.
     * Only discretized matrices are currently written.
     */
    public void exportNodeContentToTextFile(File file) {
        // Only export when a file is specified
        if (file == null) {
            return;
        }
        PrintWriter pw = null;
        try {
            // PrintWriter(File) creates the file or truncates an existing one, throwing
            // FileNotFoundException if it cannot be opened.
            pw = new PrintWriter(file);
            // A selection must exist and its user object must be a NodeInfo. The root and the four
            // container nodes hold Strings, and dataset nodes hold a Dataset, so selecting one of
            // them throws ClassCastException, which is not caught here.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) getSelectionPath().getLastPathComponent();
            NodeInfo nodeInfo = (NodeInfo) selectedNode.getUserObject();
            int type = nodeInfo.getNodeObjectType();
            if (type == 0 || type == 1) { // original or preprocessed
                IMatrix matrix = (IMatrix) nodeInfo.getNodeObject();
            } else if (type == 2) { // export discretized matrix contents to file
                DiscretizedExpressionMatrix matrix = (DiscretizedExpressionMatrix) nodeInfo.getNodeObject();
                // Export description
                pw.println("# Data is separated by tab characters.");
                pw.println("# Data is organized as follows:");
                pw.println("# ALPHABET [alphabet_length] A1 A2 ... As");
                pw.println("#     C1  C2  C3  C4  ... Cm");
                pw.println("# G1  S11 S12 S13 S14 ... S1m");
                pw.println("# G2  S21 S22 S23 S24 ... S2m");
                pw.println("# G3  S31 S32 S33 S34 ... S3m");
                pw.println("# ..  ... ... ... ... ... ...");
                pw.println("# Gn  Sn1 Sn2 Sn3 Sn4 ... Snm");
                pw.println("# where:");
                pw.println("# [alphabet_length] is the number of symbols in the alphabet used in the discretization");
                pw.println("# Ak is the kth symbol in the alphabet used in the discretization");
                pw.println("# Gi is the name of the ith gene");
                pw.println("# Cj is the name of the jth time point");
                pw.println("# Sij is the symbol in the discretized matrix for gene i and time point (condition) j");
                pw.println("# A value of _ (underscore) indicates a missing value");
                // Export alphabet and conditions name
                char[] alphabet = matrix.getAlphabet();
                // This writes one tab-separated header line. An alphabet of D, N, U gives
                // "ALPHABET\t3\tD\tN\tU".
                pw.print("ALPHABET\t" + alphabet.length);
                for (char c : alphabet) {
                    pw.print("\t" + c);
                }
                // The data lines end with "\n" while the description uses println, so the data
                // section always uses LF whatever the platform separator is.
                pw.print("\n");
                // Each condition name is preceded by a tab, which leaves the first column empty
                // and lines the names up over the value columns that follow the gene names. A
                // column between two time points (variations, TSD) is named as in the Symbols table.
                String[] conditions = matrix.getConditionsNames();
                for (int j = 0; j < matrix.getNumberOfConditions(); j++) {
                    pw.print("\t" + (conditions.length > matrix.getNumberOfConditions() ? "TP" + j + "_TP" + (j + 1) : conditions[j]));
                }
                // Export discretized expression matrix and gene names
                String[] genes = matrix.getGenesNames();
                char[][] expression = matrix.getSymbolicExpressionMatrix();
                // Each row starts with "\n", so the file ends without a trailing newline. The
                // genes array and the expression matrix must hold at least getNumberOfGenes() rows
                // and getNumberOfConditions() columns.
                for (int i = 0; i < matrix.getNumberOfGenes(); i++) {
                    pw.print("\n" + genes[i]);
                    for (int j = 0; j < matrix.getNumberOfConditions(); j++) {
                        pw.print("\t" + expression[i][j]);
                    }
                }
            } else if (type == 3 || type == 4) { // bicluster group or post-processed group
                Biclustering group = (Biclustering) nodeInfo.getNodeObject();
            } else if (type == 5 || type == 6) { // bicluster or post-processed bicluster
                Bicluster bicluster = (Bicluster) nodeInfo.getNodeObject();
            }
            pw.close(); // close the file handle
        } catch (FileNotFoundException ex) {
            // FileNotFoundException has to be caught before its superclass IOException, because
            // the reverse order does not compile. Errors are shown in a dialog and never reach the
            // caller.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Couldn't export data to file.", "Error", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Couldn't export data to file.", "Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            // This also runs when the selection lookup or a cast throws, so the file handle is
            // released. Closing an already closed PrintWriter has no effect, so the earlier close
            // is harmless.
            if (pw != null) {
                pw.close();
            }
        }
    }
}
