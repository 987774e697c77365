package nordelio.clustering;

import java.util.Comparator;

/**
 * Comparator for ClusterTreeNode's based on the distance of the nodes
 */
public class ClusterTreeNodeComparator implements Comparator
{
  /**
   * Compare o1 and o2 distance
   * @param o1 ClusterTreeNode
   * @param o2 ClusterTreeNode
   * @return negative integer if o1 dist < o2 dist
   * zero is o1 dist == o2 dist
   * positive integer if o1 dist > o2 dist
   */
  public int compare(Object o1, Object o2)
  {
    // Double.compareTo orders NaN after every value and -0.0 before 0.0, so every distance gets
    // one consistent position.
    Double distance1 = ((ClusterTreeNode) o1).getDistance();
    Double distance2 = ((ClusterTreeNode) o2).getDistance();
    return distance1.compareTo(distance2);
  }

  @Override
  public boolean equals(Object obj)
  {
    return super.equals(obj);
  }
}
