package unnamed;

/**
 * Builds scene objects from decoded scene records. createNode chooses a ChildNodeBase wrapper by
 * the record's parent index and configures it from the record. decodeNode makes a concrete node
 * from the record's field mask, used as a type code, and hands it the record's fields. A code
 * whose class is missing or cannot be constructed yields null instead of an exception. Parent
 * index 30 goes through decodeUnsupported, which decodes the node and still returns null.
 */
public class NodeDecoder {
  // node classes are looked up by their class names
  private static Node2 instantiateByType(final int n) {
    Class forName = null;
    try {
      // Codes without a case leave forName null and give null; e.g. 18 loads ColorInterpolator and
      // 0 loads Anchor. For the node classes shown alongside, getSize returns the code here plus
      // one, e.g. Color is 17 here and 18 there.
      switch (n) {
      case 4: {
        forName = Class.forName("unnamed.AudioClip");
        break;
      }
      case 11: {
        forName = Class.forName("unnamed.Background2D");
        break;
      }
      case 8: {
        forName = Class.forName("unnamed.AudioSource");
        break;
      }
      case 31: {
        forName = Class.forName("unnamed.DiscSensor");
        break;
      }
      case 59: {
        forName = Class.forName("unnamed.FilledShapeStyle");
        break;
      }
      case 56: {
        forName = Class.forName("unnamed.LineStyle");
        break;
      }
      case 64: {
        forName = Class.forName("unnamed.OrderedGroup");
        break;
      }
      case 86: {
        forName = Class.forName("unnamed.SwitchGroup");
        break;
      }
      case 92: {
        forName = Class.forName("unnamed.TouchSensor");
        break;
      }
      case 89: {
        forName = Class.forName("unnamed.CoordinateSet");
        break;
      }
      case 74: {
        forName = Class.forName("unnamed.VisibilitySensor");
        break;
      }
      case 73: {
        forName = Class.forName("unnamed.VectorInterpolator");
        break;
      }
      case 27: {
        forName = Class.forName("unnamed.Curve2D");
        break;
      }
      case 48: {
        forName = Class.forName("unnamed.IndexedFaceSet2D");
        break;
      }
      case 50: {
        forName = Class.forName("unnamed.IndexedLineSet2D");
        break;
      }
      case 71: {
        forName = Class.forName("unnamed.PointSet2D");
        break;
      }
      case 77: {
        forName = Class.forName("unnamed.Rectangle");
        break;
      }
      case 88: {
        forName = Class.forName("unnamed.Text");
        break;
      }
      case 95: {
        forName = Class.forName("unnamed.Script");
        break;
      }
      case 114: {
        forName = Class.forName("unnamed.ExternalCommand");
        break;
      }
      case 118: {
        forName = Class.forName("unnamed.MovieNode");
        break;
      }
      case 119: {
        forName = Class.forName("unnamed.MediaInfoNode");
        break;
      }
      case 116: {
        forName = Class.forName("unnamed.ImageCompositor");
        break;
      }
      case 78: {
        forName = Class.forName("unnamed.FloatInterpolator");
        break;
      }
      case 18: {
        forName = Class.forName("unnamed.ColorInterpolator");
        break;
      }
      case 21: {
        forName = Class.forName("unnamed.Conditional");
        break;
      }
      case 91: {
        forName = Class.forName("unnamed.TimeSensor");
        break;
      }
      case 13: {
        forName = Class.forName("unnamed.Bitmap");
        break;
      }
      case 15: {
        forName = Class.forName("unnamed.Circle");
        break;
      }
      case 0: {
        forName = Class.forName("unnamed.Anchor");
        break;
      }
      case 99: {
        forName = Class.forName("unnamed.WorldInfo");
        break;
      }
      case 80: {
        forName = Class.forName("unnamed.Shape");
        break;
      }
      case 2: {
        forName = Class.forName("unnamed.Appearance");
        break;
      }
      case 53: {
        forName = Class.forName("unnamed.ChildrenGroup");
        break;
      }
      case 94: {
        forName = Class.forName("unnamed.SceneTransform");
        break;
      }
      case 43: {
        forName = Class.forName("unnamed.FontStyle");
        break;
      }
      case 82: {
        forName = Class.forName("unnamed.Sound");
        break;
      }
      case 46: {
        forName = Class.forName("unnamed.ImageTexture");
        break;
      }
      case 45: {
        forName = Class.forName("unnamed.Group");
        break;
      }
      case 110: {
        forName = Class.forName("unnamed.PixelTexture");
        break;
      }
      case 51: {
        forName = Class.forName("unnamed.Inline");
        break;
      }
      case 90: {
        forName = Class.forName("unnamed.TransformStyle");
        break;
      }
      case 112: {
        forName = Class.forName("unnamed.TemporalTransform");
        break;
      }
      case 3: {
        forName = Class.forName("unnamed.AudioBuffer");
        break;
      }
      case 24: {
        forName = Class.forName("unnamed.Coordinate2D");
        break;
      }
      case 26: {
        forName = Class.forName("unnamed.CoordinateInterpolator2D");
        break;
      }
      case 68: {
        forName = Class.forName("unnamed.DragSensor");
        break;
      }
      case 17: {
        forName = Class.forName("unnamed.Color");
        break;
      }
      case 60: {
        forName = Class.forName("unnamed.MovieTexture");
        break;
      }
      case 66: {
        forName = Class.forName("unnamed.PixelImageTexture");
        break;
      }
      case 115: {
        forName = Class.forName("unnamed.BufferNode");
        break;
      }
      case 113: {
        forName = Class.forName("unnamed.TemporalGroup");
        break;
      }
      }
    }
    catch (Exception ex) {
      // ClassNotFoundException from a missing class lands here and gives null.
      forName = null;
    }
    if (forName != null) {
      try {
        // The class needs an accessible no-argument constructor; a failure there, or a class that
        // is not a Node2, also gives null.
        return (Node2) forName.newInstance();
      }
      catch (Exception ex2) {
        return null;
      }
    }
    return null;
  }
  
  /**
   * The field mask selects the class, and FieldCodec.fieldCount gives how many fields, numbered from
   * 0, are passed to setupAll. If setup throws, the node is still returned in whatever state it
   * reached. An unknown type gives null.
   */
  public static Node2 decodeNode(final SceneNode sceneNode) {
    // The field mask doubles as the type code for instantiateByType.
    final Node2 instantiateByType = instantiateByType(sceneNode.getFieldMask());
    try {
      if (instantiateByType != null) {
        // Only reached for a known type, so an unknown code reads no fields.
        final int typeBits = FieldCodec.fieldCount(sceneNode.getFieldMask());
        final EncodedField[] array = new EncodedField[typeBits];
        for (int i = 0; i < typeBits; ++i) {
          // If getField throws, setupAll never runs and the node is returned unconfigured.
          array[i] = sceneNode.getField(i);
        }
        instantiateByType.setupAll(array);
      }
      return instantiateByType;
    }
    catch (Exception ex) {
      return instantiateByType;
    }
  }
  
  /**
   * Constructs and sets up the node through decodeNode and reads the record's ref, def and id
   * values, yet always returns null.
   */
  private static ChildNodeBase decodeUnsupported(final SceneNode sceneNode) {
    final int fieldMask = sceneNode.getFieldMask();
    final Node2 decodeNode = decodeNode(sceneNode);
    final boolean ref = sceneNode.isRef();
    final boolean hasDef = sceneNode.hasDef();
    final int encodedId = sceneNode.getEncodedId();
    return null;
  }
  
  public static ChildNodeBase createNode(final SceneNode sceneNode) {
    ChildNodeBase childNodeBase = null;
    // Parent indices 0, 1, 3 and 27 create a wrapper with no owner, -1 for all three index slots
    // and no name. Index 30 returns straight from decodeUnsupported without configure, and any
    // other index gives null.
    switch (sceneNode.getParentIndex()) {
    case 0: {
      childNodeBase = new NodeField(null, -1, -1, -1, null);
      break;
    }
    case 1: {
      childNodeBase = new ChildNodeImpl(null, -1, -1, -1, null);
      break;
    }
    case 3: {
      childNodeBase = new TypedChildNode(null, -1, -1, -1, null);
      break;
    }
    case 30: {
      return decodeUnsupported(sceneNode);
    }
    case 27: {
      // ValueNode's configure resolves a node from the record and casts it to ValueRef.
      childNodeBase = new ValueNode(null, -1, -1, -1, null);
      break;
    }
    }
    if (childNodeBase != null) {
      // The record itself is passed as the EncodedField, so a SceneNode that is not one throws
      // ClassCastException here.
      childNodeBase.configure((EncodedField)sceneNode);
    }
    return childNodeBase;
  }
}
