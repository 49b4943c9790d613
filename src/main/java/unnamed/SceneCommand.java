/*
 * Base of the scene update commands. A command starts with a 2-bit type and, except for type 3, a
 * 2-bit subtype, then a body each subclass reads and writes itself. readCommand maps the two codes
 * to a class, builds it through its no-argument constructor and then calls readBody. write emits
 * the codes set by the constructor, then writeBody. The two text outputs are left to subclasses,
 * which share the indent helper.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

public abstract class SceneCommand {
  // subclasses are responsible for reading or writing their own body
  private int type;

  /**
   * Second 2-bit code; it is 0 from the one-argument constructor and is never written when type is
   * 3.
   */
  private int subtype;

  public SceneCommand(final int newType) {
    this(newType, 0);
  }

  public SceneCommand(final int newType, final int newSubType) {
    this.type = newType;
    this.subtype = newSubType;
  }

  public static SceneCommand readCommand(final BitStream bs, final RouteConfig context,
                                         final Hashtable table)
      throws ParseException {
    Class cls = null;
    // The built command takes its type and subtype from its own constructor, not from these bits,
    // so each class must set the codes it is read from for write to reproduce them.
    final int command_type = bs.readBits(2);

    // command classes are looked up by class name from a 2-bit type and 2-bit subtype
    try {
      switch (command_type) {
        case 0:
          switch (bs.readBits(2)) {
            case 0:
              cls = Class.forName("unnamed.NodeInsertion");
              break;
            case 1:
              // Subtype 1 of types 0 and 1 has no command; like a missing class or a failed
              // construction, it ends in a ParseException.
              throw new ParseException();
            case 2:
              cls = Class.forName("unnamed.IndexedValueInsertion");
              break;
            case 3:
              cls = Class.forName("unnamed.RouteInsertion");
              break;
            default:
              break;
          }
          break;
        case 1:
          switch (bs.readBits(2)) {
            case 0:
              cls = Class.forName("unnamed.NodeDeletion");
              break;
            case 1:
              throw new ParseException();
            case 2:
              cls = Class.forName("unnamed.IndexedValueDeletion");
              break;
            case 3:
              cls = Class.forName("unnamed.RouteDeletion");
              break;
            default:
              break;
          }
          break;
        case 2:
          switch (bs.readBits(2)) {
            case 0:
              cls = Class.forName("unnamed.NodeReplacement");
              break;
            case 1:
              cls = Class.forName("unnamed.FieldReplacement");
              break;
            case 2:
              cls = Class.forName("unnamed.IndexedValueReplacement");
              break;
            case 3:
              cls = Class.forName("unnamed.RouteReplacement");
              break;
            default:
              break;
          }
          break;
        case 3:
          // Type 3 reads no subtype, matching write.
          cls = Class.forName("unnamed.SceneReplace");
          break;
        default:
          break;
      }
    } catch (final Exception e) {
      // an unknown command ends in the ParseException below
    }

    if (null != cls) {
      SceneCommand command = null;
      try {
        // newInstance needs an accessible no-argument constructor; a failed construction or cast
        // leaves command null.
        command = (SceneCommand) cls.newInstance();
      } catch (final Exception e) {
        // an unusable command ends in the ParseException below
      }

      if (null != command) {
        command.readBody(bs, context, table);
        return command;
      }
    }
    throw new ParseException();
  }

  public abstract void printVrml(final int indent, final PrintStream ps,
                                 final CommandBufferHandler state);

  public abstract void printX3d(final int indent, final PrintStream ps,
                                final CommandBufferHandler state);

  public final void write(final BitStream bs, final RouteConfig rt, final Hashtable ht)
      throws ParseException {
    bs.writeBits(this.type, 2);
    if (this.type != 3)
      bs.writeBits(this.subtype, 2);
    this.writeBody(bs, rt, ht);
  }

  public abstract void writeBody(BitStream bs, RouteConfig rt, Hashtable ht)
      throws ParseException;

  public abstract void readBody(BitStream bs, RouteConfig context, Hashtable table)
      throws ParseException;

  public final void indent(final int i, final PrintStream ps) {
    for (int lp = 0; lp < i; ++lp)
      ps.print(' ');
  }
}
