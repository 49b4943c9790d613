package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BifsValueTest
{
  @Test
  public void codedValuesReadBackAsWritten()
  {
    BitStream out = new BitStream(new byte[128]);
    // bool, float, vec2f and string values: BifsSceneTest's scenes
    FieldBase[] values = {new DoubleValue(1234.5), new IntValue(-7), new ChoiceField(17),
        new ChoiceField("a.mp4")};
    for (int i = 0; i < values.length; i++)
    {
      values[i].write(out);
    }
    BitStream in = new BitStream(new byte[64]);
    in.writeFloat(1f);
    in.writeFloat(2f);
    in.writeFloat(3f);
    in.writeFloat(4f);
    in.writeBits(1, 12);
    in.writeBits(1, 12);
    in.writeBits(2, 2);
    in.writeBits(0xabcdef, 24);
    in.setPosition(0);
    EncodedRotation rotation = new EncodedRotation(in);
    in.setPosition(0);
    EncodedVec3 vector = new EncodedVec3(in);
    in.setPosition(128);
    EncodedImage image = new EncodedImage(in);
    out.flush();
    int end = out.getByteCount();

    rotation.write(out);
    vector.write(out);
    image.write(out);
    assertEquals(end + 16 + 12 + 7, out.getByteCount());

    out.setPosition(0);
    assertEquals(values[0], new DoubleValue(out));
    assertEquals(values[1], new IntValue(out));
    assertEquals(17, new ChoiceField(out).getIntValue());
    assertEquals("a.mp4", new ChoiceField(out).getTextValue());
    out.setPosition(end * 8);
    assertEquals(rotation, new EncodedRotation(out));
    assertEquals(4f, rotation.getAngle(), 0f);
    float[] xyz = new float[3];
    new EncodedVec3(out).copyInto(xyz);
    assertEquals(3f, xyz[2], 0f);
    assertEquals(image, new EncodedImage(out));
  }
}
