package unnamed;

public final class ValueNode extends ChildNodeBase {
  private ValueRef valueRef;
  
  public ValueNode(final Node2 node2, final int n, final int n2, final int n3, final String s) {
    super(node2, n, n2, n3, s);
  }
  
  /**
   * Decodes the field as a SceneNode. The result must be a ValueRef, or the cast throws.
   */
  public final void configure(final EncodedField encodedField) {
    this.valueRef = (ValueRef) this.resolveNode((SceneNode)encodedField);
  }
  
  /**
   * The stored value is cast between ValueRef and Node2 on the way in and out. setNode throws
   * ClassCastException for a Node2 that is not a ValueRef.
   */
  public final Node2 getNode() {
    return (Node2) this.valueRef;
  }
  
  /**
   * Events are ignored.
   */
  public final void bindTo(final Context context) {
  }
  
  public final void setNode(final Node2 valueRef) {
    this.valueRef = (ValueRef) valueRef;
  }
}
