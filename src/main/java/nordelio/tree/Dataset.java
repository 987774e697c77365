package nordelio.tree;

import nordelio.utils.InvalidNodeObjectTypeException;

import java.io.Serializable;

/**
 * This class represents a dataset node in the Dataset Tree.
 */
public class Dataset implements Serializable {

    /**
     * <p>SerialVersionUID. To be updated if any changes in
     * structure are made to the class variables so that no other class
     * that uses this class will have to change their serialVersionUIDs because
     * of this one.</p>
     */
    public static final long serialVersionUID = -9150182590356849832L;
    /**
     * The name of this dataset.
     */
    private String name = "Dataset";
    /**
     * The id of this dataset, unique in the Dataset Tree.
     */
    private int id;
    /**
     * The id of the latest node object preprocessed in this dataset.
     */
    private int lastPreprocessedId;
    /**
     * The id of the latest node object discretized in this dataset.
     */
    private int lastDiscretizedId;
    /**
     * The id of the latest bicluster group resulting
     * from preprocessing/discretization of this dataset.
     */
    private int lastBiclusterGroupId;
    /**
     * The id of the latest post-processed bicluster group.
     */
    private int lastPostprocessedGroupId;

    /**
     * Constructs a Dataset object with no current discretizations,
     * preprocessing's, or biclustering-groups.
     *
     * @param id An int that uniquely identifies this dataset.
     */
    public Dataset(int id) {
        // All four counters start at -1 so that the first id generated for each type is 0, and the
        // getters return -1 until something of that type has been generated.
        this.id = id;
        lastPreprocessedId = -1;
        lastDiscretizedId = -1;
        lastBiclusterGroupId = -1;
        lastPostprocessedGroupId = -1;
    }

    /**
     * <p>Generates an unique id for an object of the specified type
     * (Preprocessed, Discretized, Bicluster Group or
     * Post-Processed Bicluster Group) in this dataset.</p>
     *
     * <p>Note 1:The user MUST use a number from the following table:</p>
     * <ul>
     * <li><b>1</b> Preprocessed
     * <li><b>2</b> Discretized
     * <li><b>3</b> Bicluster Group
     * <li><b>4</b> Post-Processed Bicluster Group
     * </ul>
     * <p>Note 2:The update variable tells whether the returned id should
     * be already generated.</p>
     *
     * @param nodeObjectType The type of the new object
     * @param update         Whether the id is just "read" or "sensed".
     * @return The new id for a preprocessing, discretization, bicluster group
     *         or post-processed bicluster group.
     * @throws InvalidNodeObjectTypeException If nodeObjectType is not 1,2,3 or 4.
     */
    public int generateNewNodeObjectTypeId(int nodeObjectType,
                                           boolean update) throws InvalidNodeObjectTypeException {
        // With update true the counter is advanced and the new value is returned. The id is
        // consumed, so two such calls for type 1 on a fresh dataset return 0 and then 1.
        if (update) {
            switch (nodeObjectType) {
                case 1:
                    lastPreprocessedId++;
                    return lastPreprocessedId;
                case 2:
                    lastDiscretizedId++;
                    return lastDiscretizedId;
                case 3:
                    lastBiclusterGroupId++;
                    return lastBiclusterGroupId;
                case 4:
                    lastPostprocessedGroupId++;
                    return lastPostprocessedGroupId;
                default:
                    // An unknown type throws before any counter is touched, so the dataset state
                    // is unchanged.
                    throw new InvalidNodeObjectTypeException(
                            "Only preprocessed, discretized, bicluster groups and post-processed groups are allowed");
            }
        } else {
            // With update false the next id is only peeked and no counter moves. A peek followed
            // by an update call returns the same number, provided no other update for that type
            // happens in between. Each type has its own counter, so ids are unique only within a
            // type.
            switch (nodeObjectType) {
                case 1:
                    return lastPreprocessedId + 1;
                case 2:
                    return lastDiscretizedId + 1;
                case 3:
                    return lastBiclusterGroupId + 1;
                case 4:
                    return lastPostprocessedGroupId + 1;
                default:
                    throw new InvalidNodeObjectTypeException(
                            "Only preprocessed, discretized, bicluster groups and post-processed groups are allowed");
            }
        }
    }

    /**
     * Returns the dataset name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the dataset unique id
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the latest preprocessed node object id.
     *
     * @return lastPreprocessedId
     */
    public int getLastPreprocessedId() {
        return lastPreprocessedId;
    }

    /**
     * Returns the latest discretized node object id.
     *
     * @return lastDiscretizedId
     */
    public int getLastDiscretizedId() {
        return lastDiscretizedId;
    }

    /**
     * Returns the latest bicluster group id.
     *
     * @return lastBiclusterGroupId
     */
    public int getLastBiclusterGroupId() {
        return lastBiclusterGroupId;
    }

    /**
     * Returns the latest post processed bicluster group id.
     *
     * @return lastPostprocessedGroupId
     */
    public int getLastPostprocessedGroupId() {
        return lastPostprocessedGroupId;
    }

    /**
     * Returns the dataset name followed by a space and its id.
     *
     * @return dataset label
     */
    public String toString() {
        // JTree shows a node by its user object's toString, so this is the dataset's label in the
        // tree, e.g. "Dataset 0". Nothing in this class changes name.
        return name + " " + id;
    }
}
