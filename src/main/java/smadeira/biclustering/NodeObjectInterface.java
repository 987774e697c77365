package smadeira.biclustering;

/**
 * Marker for every object a node of the dataset tree can hold (matrices, bicluster groups and
 * biclusters). It is Serializable because the dataset tree is.
 */
public interface NodeObjectInterface extends java.io.Serializable {
}
