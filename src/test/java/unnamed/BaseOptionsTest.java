package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseOptionsTest
{
  @Test
  public void sizesScaleByTheirSuffix()
  {
    assertEquals(2048, BaseOptions.parseSizeBinary("2k"));
    assertEquals(3 * 1024 * 1024, BaseOptions.parseSizeBinary("3M"));
    assertEquals(1500, BaseOptions.parseSizeBinary("1500"));
    assertEquals(3000000, BaseOptions.parseSizeDecimal("3m"));
    assertEquals(64000, BaseOptions.parseSizeDecimal("64K"));
    assertEquals(2000000000, BaseOptions.parseSizeDecimal("2G"));
  }

  @Test
  public void badSizesGiveZero()
  {
    assertEquals(0, BaseOptions.parseSizeBinary(null));
    assertEquals(0, BaseOptions.parseSizeBinary("twoK"));
    assertEquals(0, BaseOptions.parseSizeDecimal("K"));
  }

  @Test(expected = StringIndexOutOfBoundsException.class)
  public void anEmptySizeIsNotRead()
  {
    BaseOptions.parseSizeBinary("");
  }
}
