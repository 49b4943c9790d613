package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IxlaNorConverterTest
{
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private static final String SHAPES = "src/test/resources/shapes.wmf";

  private ElementNode convert(String wmf, String... args) throws Exception
  {
    final DocumentNode xmto = new DocumentNode();
    xmto.setRoot(xmto.createElement("XMT-O"));
    convert(wmf, xmto, args);
    return xmto.getRoot();
  }

  private static void convert(String wmf, NodeFactory xmto, String... args) throws Exception
  {
    final WmfOptions options = new WmfOptions();
    options.parseArgs(args);
    final IxlaNorConverter converter = new IxlaNorConverter();
    converter.setOptions(options);
    converter.convert(wmf, xmto);
  }

  /** The child at the path of child indexes. */
  private static ElementNode at(ElementNode e, int... path)
  {
    for (int i : path) {
      e = (ElementNode) e.getChildNodes().item(i);
    }
    return e;
  }

  /**
   * shapes.wmf (placeable, 200 x 150 at 96 a inch): a red pen 3 wide and a green brush
   * selected, a rectangle, a blue pen selected, an ellipse, a polyline, TextOut "Hello", a red
   * 2 x 2 bitmap. The pen and brush records have no class, so they are skipped: all is drawn
   * with the default black pen and white brush. The scene is 200 x 150 pixels, its origin in the
   * centre.
   */
  @Test
  public void writesWhatTheWmfDraws() throws Exception
  {
    final String images = dir.getRoot().getPath();
    final XmtoValidator xmto = new XmtoValidator();
    xmto.validateSource("xmt-o.xsd");
    assertTrue(xmto.validateXmto());
    convert(SHAPES, xmto.getDocument(), "x", "-pixel", "-c", images, "-d", "img/", "-bmp");
    final ElementNode root = xmto.getDocument().getRoot();

    assertEquals("pixel", at(root, 0, 0).getAttribute("metrics"));
    assertEquals("200", at(root, 0, 0, 0).getAttribute("width"));
    assertEquals("150", at(root, 0, 0, 0).getAttribute("height"));

    final ElementNode par = at(root, 1, 0);
    assertEquals(5, par.getChildNodes().getLength());
    final ElementNode rect = at(par, 0);
    assertEquals("rectangle", rect.getTagName());
    assertEquals("80 50", rect.getAttribute("size"));
    assertEquals("-50 40", at(rect, 0).getAttribute("translation"));
    assertEquals("#FFFFFF", at(rect, 1).getAttribute("color"));
    assertEquals("true", at(rect, 1).getAttribute("filled"));
    assertEquals("#000000", at(rect, 1, 0).getAttribute("color"));
    assertEquals("1", at(rect, 1, 0).getAttribute("width"));

    assertEquals("circle", at(par, 1).getTagName());
    assertEquals("40", at(par, 1).getAttribute("radius"));
    assertEquals("40 25", at(par, 1, 0).getAttribute("translation"));
    assertEquals("1 0.75", at(par, 1, 0).getAttribute("scale"));

    assertEquals("lines", at(par, 2).getTagName());
    assertEquals("-90 -25 -40 -65 10 -25", at(par, 2).getAttribute("coord"));
    assertEquals("false", at(par, 2, 0).getAttribute("filled"));

    assertEquals("string", at(par, 3).getTagName());
    assertEquals("'Hello'", at(par, 3).getAttribute("textLines"));
    assertEquals("20 -55", at(par, 3, 0).getAttribute("translation"));

    assertEquals("img", at(par, 4).getTagName());
    assertEquals("img/shapes_1.jpg", at(par, 4).getAttribute("src"));
    assertEquals("2 2", at(par, 4).getAttribute("size"));
    final BufferedImage jpg = ImageIO.read(new File(images, "shapes_1.jpg"));
    assertEquals(2, jpg.getWidth());
    assertTrue((jpg.getRGB(0, 0) >> 16 & 0xFF) > 200);
    assertEquals(2, ImageIO.read(new File(images, "shapes_1.bmp")).getHeight());

    // Saved, the XMT-O file validates against the schema.
    final File saved = new File(images, "shapes.xml");
    xmto.setFilePath(saved.getPath());
    assertTrue(xmto.validateWithDefaults(null, null));
    final Vector<LogEvent> events = new Vector<LogEvent>();
    final XmtoValidator reread = new XmtoValidator();
    reread.addListener(XmtFileTest.keep(events));
    reread.setFilePath(saved.getPath());
    assertTrue(reread.validateAgainstXmta(null, null, true));
    assertEquals(0, XmtFileTest.eventsOf(events, 3) + XmtFileTest.eventsOf(events, 4));
  }

  /** -r 400: the scene is 400 wide; meter metrics: its shorter side spans 2. */
  @Test
  public void scalesToTheSizeAndMetrics() throws Exception
  {
    final ElementNode root = convert(SHAPES, "x", "-r", "400", "-c", dir.getRoot().getPath());
    assertEquals("meter", at(root, 0, 0).getAttribute("metrics"));
    assertEquals("400", at(root, 0, 0, 0).getAttribute("width"));
    assertEquals("300", at(root, 0, 0, 0).getAttribute("height"));
    assertEquals("1.067 0.667", at(root, 1, 0, 0).getAttribute("size"));
    assertEquals("-0.667 0.533", at(root, 1, 0, 0, 0).getAttribute("translation"));
  }

  @Test
  public void badInputIsRefused() throws Exception
  {
    try {
      convert("missing.wmf", "x");
      fail();
    } catch (Exception e) {
      assertEquals("No input missing.wmf WMF file for conversion.", e.getMessage());
    }
    final DocumentNode xmta = new DocumentNode();
    xmta.setRoot(xmta.createElement("XMT-A"));
    try {
      new IxlaNorConverter().convert(SHAPES, xmta);
      fail();
    } catch (Exception e) {
      assertEquals("Invalid document for conversion. A XMT-A was passed instead of a XMT-O document.",
                   e.getMessage());
    }
    final File notWmf = dir.newFile("scene.wmf");
    java.nio.file.Files.write(notWmf.toPath(), "<XMT-O><body/></XMT-O>".getBytes("US-ASCII"));
    try {
      convert(notWmf.getPath(), "x");
      fail();
    } catch (IOException e) {
      assertEquals("Not a WMF file", e.getMessage());
    }
  }
}
