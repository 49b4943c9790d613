package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.imageio.ImageIO;

/**
 * The WMF to XMT-O conversion engine: plays a WMF file onto a MetaCanvas and writes what was
 * drawn into the head and body of an XMT-O document, with the options WmfOptions parses.
 * Bitmaps are written as JPEG files (and BMP with -bmp) in the image directory.
 */
public class IxlaNorConverter {

  /** "a" and "c" take the document or file as {0}; "d" takes the type received and the one expected. */
  private static ResourceBundle bundle =
          ResourceBundle.getBundle("ixlanor.resources.IxlaNorRes", Locale.getDefault());

  private WmfOptions options = new WmfOptions();
  private NodeFactory document;
  private double left;      // the top left corner of the picture, in device units
  private double top;
  private double unit;      // output units per device unit
  private double width;     // the scene size in pixels
  private double height;
  private double metric;    // pixels per output unit

  public void setOptions(final WmfOptions options)
  {
      this.options = options;
  }

  /**
   * Converts the WMF file into the XMT-O document, whose root must be an empty XMT-O element.
   * @exception Exception a message describing the failure, which W2OStage reports
   */
  public void convert(final String wmfPath, final NodeFactory xmto) throws Exception
  {
      String message = null;
      if (wmfPath == null || wmfPath.equals("")) {
          message = bundle.getString("b");
      } else if (!new File(wmfPath).isFile()) {
          message = MessageFormat.format(bundle.getString("c"), new Object[] {wmfPath});
      } else if (xmto == null || xmto.getRoot() == null) {
          message = MessageFormat.format(bundle.getString("a"), new Object[] {"XMT-O"});
      } else if (!"XMT-O".equals(xmto.getRoot().getLocalName())) {
          message = MessageFormat.format(bundle.getString("d"),
                  new Object[] {xmto.getRoot().getTagName(), "XMT-O"});
      }
      if (message != null) {
          throw new Exception(message);
      }
      document = xmto;

      final MetaCanvas canvas = new MetaCanvas();
      final WmfReader reader = new WmfReader();
      final InputStream in = new FileInputStream(wmfPath);
      try {
          reader.read(in, canvas);
      } finally {
          in.close();
      }
      final Vector figures = canvas.getFigures();

      // The picture: the bounds of a placeable file at its units per inch for 96 pixels an
      // inch, else what was drawn, from the origin.
      int[] bounds = reader.getBounds();
      double pixels = 96.0 / reader.getInch();
      if (!reader.isPlaceable()) {
          bounds = new int[4];
          for (int j = 0; j < figures.size(); j++) {
              final MetaCanvas.Figure f = (MetaCanvas.Figure) figures.elementAt(j);
              for (int i = 0; i + 1 < f.points.length; i += 2) {
                  bounds[2] = Math.max(bounds[2], f.points[i]);
                  bounds[3] = Math.max(bounds[3], f.points[i + 1]);
              }
          }
          pixels = 1;
      }
      left = Math.min(bounds[0], bounds[2]);
      top = Math.min(bounds[1], bounds[3]);
      width = Math.abs(bounds[2] - bounds[0]) * pixels;
      height = Math.abs(bounds[3] - bounds[1]) * pixels;

      // -r: a percentage of the picture's size, or the width of the scene.
      final String scale = options.getScaleText();
      final double factor = scale.endsWith("%")
              ? Double.parseDouble(scale.substring(0, scale.length() - 1)) / 100
              : Double.parseDouble(scale) / width;
      width = Math.round(width * factor);
      height = Math.round(height * factor);
      // Meter metrics: the shorter side of the scene spans 2.
      metric = options.getScaleMode() ? Math.min(width, height) / 2 : 1;
      unit = pixels * factor / metric;

      final ElementNode root = xmto.getRoot();
      final ElementNode layout = add(add(root, "head", new String[0]), "layout", new String[] {"type",
              "xmt/xmt-basic-layout", "metrics", options.getScaleMode() ? "meter" : "pixel"});
      add(layout, "topLayout", new String[] {"width", format(width), "height", format(height),
              "backgroundColor", "#FFFFFF"});
      final ElementNode par = add(add(root, "body", new String[0]), "par", new String[0]);

      final String name = new File(wmfPath).getName().replaceFirst("\\.[^.]*$", "");
      int images = 0;
      for (int i = 0; i < figures.size(); i++) {
          final MetaCanvas.Figure f = (MetaCanvas.Figure) figures.elementAt(i);
          final int[] p = f.points;
          if (f.kind.equals("rectangle") || f.kind.equals("roundRect") || f.kind.equals("patBlt")) {
              final ElementNode e = add(par, "rectangle", new String[] {"size", size(p)});
              place(e, (p[0] + p[2]) / 2.0, (p[1] + p[3]) / 2.0, null);
              paint(e, f.state, true, !f.kind.equals("patBlt"));
          } else if (f.kind.equals("ellipse")) {
              final double rx = Math.abs(p[2] - p[0]) / 2.0;
              final double ry = Math.abs(p[3] - p[1]) / 2.0;
              final ElementNode e = add(par, "circle", new String[] {"radius", format(rx * unit)});
              place(e, (p[0] + p[2]) / 2.0, (p[1] + p[3]) / 2.0,
                      (rx == ry || rx == 0) ? null : "1 " + format(ry / rx));
              paint(e, f.state, true, true);
          } else if (f.kind.equals("polygon") || f.kind.equals("pie")) {
              paint(add(par, "polygons", new String[] {"coord",
                      coords(f.kind.equals("pie") ? arc(p, true) : p)}),
                      f.state, true, true);
          } else if (f.kind.equals("polyline") || f.kind.equals("arc")) {
              paint(add(par, "lines", new String[] {"coord",
                      coords(f.kind.equals("arc") ? arc(p, false) : p)}),
                      f.state, false, true);
          } else if (f.kind.equals("textOut") || f.kind.equals("extTextOut")) {
              final ElementNode e = add(par, "string", new String[] {"textLines",
                      "'" + f.text.replace("\\", "\\\\").replace("'", "\\'") + "'"});
              place(e, p[0], p[1], null);
              add(e, "material", new String[] {"color", color(f.state.textColor), "filled", "true"});
          } else if (f.kind.equals("setDIBitsToDevice")) {
              final String file = name + "_" + (++images);
              writeImage(f.data, file);
              final ElementNode e = add(par, "img", new String[] {"src",
                      options.getOutputDir() + file + ".jpg", "size", size(p)});
              place(e, (p[0] + p[2]) / 2.0, (p[1] + p[3]) / 2.0, null);
          }
      }
  }

  private ElementNode add(final ElementNode parent, final String tag, final String[] attributes)
  {
      final ElementNode e = document.createElement(tag);
      for (int i = 0; i < attributes.length; i += 2) {
          e.setAttribute(attributes[i], attributes[i + 1]);
      }
      parent.appendChild(e);
      return e;
  }

  /** Numbers with at most three decimals, integers without. */
  private static String format(final double value)
  {
      final double v = Math.round(value * 1000) / 1000.0;
      return (v == Math.rint(v)) ? Long.toString((long) v) : Double.toString(v);
  }

  /** COLORREF 0x00bbggrr as #RRGGBB. */
  private static String color(final int colorRef)
  {
      final int rgb = (colorRef & 0xFF) << 16 | (colorRef & 0xFF00) | (colorRef >> 16) & 0xFF;
      return "#" + Integer.toHexString(0x1000000 | rgb).substring(1).toUpperCase();
  }

  /** A device point in the scene: the origin at the centre, y upwards. */
  private String point(final double x, final double y)
  {
      return format((x - left) * unit - width / metric / 2) + " " + format(height / metric / 2 - (y - top) * unit);
  }

  private String coords(final int[] p)
  {
      final StringBuilder s = new StringBuilder();
      for (int i = 0; i + 1 < p.length; i += 2) {
          s.append((i == 0) ? "" : " ").append(point(p[i], p[i + 1]));
      }
      return s.toString();
  }

  private String size(final int[] p)
  {
      return format(Math.abs(p[2] - p[0]) * unit) + " " + format(Math.abs(p[3] - p[1]) * unit);
  }

  private void place(final ElementNode e, final double x, final double y, final String scale)
  {
      final ElementNode t = add(e, "transformation", new String[] {"translation", point(x, y)});
      if (scale != null) {
          t.setAttribute("scale", scale);
      }
  }

  /**
   * The material: a closed shape is filled with the brush unless it is hollow (BS_NULL), a line
   * takes the pen's colour; the outline is the pen unless it is PS_NULL.
   */
  private void paint(final ElementNode e, final MetaCanvas.State s, final boolean closed, final boolean outline)
  {
      final boolean filled = closed && s.brushStyle != 1;
      final ElementNode m = add(e, "material", new String[] {"color",
              color(filled ? s.brushColor : s.penColor), "filled", filled ? "true" : "false"});
      if (outline && s.penStyle != 5) {
          add(m, "outline", new String[] {"color", color(s.penColor),
                  "width", format(Math.max(s.penWidth, 1) * unit)});
      }
  }

  /**
   * The points of an arc of the ellipse in p[0..3] from the direction of p[4], p[5] to that
   * of p[6], p[7], counterclockwise as GDI draws it; a pie adds the centre.
   */
  private static int[] arc(final int[] p, final boolean pie)
  {
      final double cx = (p[0] + p[2]) / 2.0;
      final double cy = (p[1] + p[3]) / 2.0;
      final double rx = Math.abs(p[2] - p[0]) / 2.0;
      final double ry = Math.abs(p[3] - p[1]) / 2.0;
      final double start = Math.atan2((cy - p[5]) / ry, (p[4] - cx) / rx);
      double sweep = Math.atan2((cy - p[7]) / ry, (p[6] - cx) / rx) - start;
      if (sweep <= 0) {
          sweep += 2 * Math.PI;
      }
      final int n = 24;
      final int[] points = new int[2 * (n + 1) + (pie ? 2 : 0)];
      for (int i = 0; i <= n; i++) {
          final double a = start + sweep * i / n;
          points[2 * i] = (int) Math.round(cx + rx * Math.cos(a));
          points[2 * i + 1] = (int) Math.round(cy - ry * Math.sin(a));
      }
      if (pie) {
          points[points.length - 2] = (int) Math.round(cx);
          points[points.length - 1] = (int) Math.round(cy);
      }
      return points;
  }

  /**
   * Writes the DIB as file.jpg in the image directory, and as file.bmp too with -bmp: the DIB
   * with a BMP file header before it.
   */
  private void writeImage(final byte[] dib, final String file) throws Exception
  {
      final int headerSize = readInt(dib, 0);
      final int bitCount = (dib[14] & 0xFF) | (dib[15] & 0xFF) << 8;
      int colors = (headerSize >= 40) ? readInt(dib, 32) : 0;
      if (colors == 0 && bitCount <= 8) {
          colors = 1 << bitCount;
      }
      final int masks = (headerSize == 40 && readInt(dib, 16) == 3) ? 12 : 0;   // BI_BITFIELDS
      final int offset = 14 + headerSize + masks + 4 * colors;
      final byte[] bmp = new byte[14 + dib.length];
      bmp[0] = 'B';
      bmp[1] = 'M';
      writeInt(bmp, 2, bmp.length);
      writeInt(bmp, 10, offset);
      System.arraycopy(dib, 0, bmp, 14, dib.length);

      final File dir = new File(options.getWorkingDir());
      final BufferedImage read = ImageIO.read(new ByteArrayInputStream(bmp));
      final BufferedImage image = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
      image.createGraphics().drawImage(read, 0, 0, null);
      ImageIO.write(image, "jpg", new File(dir, file + ".jpg"));
      if (options.getForceWidth()) {
          final OutputStream out = new FileOutputStream(new File(dir, file + ".bmp"));
          try {
              out.write(bmp);
          } finally {
              out.close();
          }
      }
  }

  private static int readInt(final byte[] b, final int i)
  {
      return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
  }

  private static void writeInt(final byte[] b, final int i, final int value)
  {
      b[i] = (byte) value;
      b[i + 1] = (byte) (value >> 8);
      b[i + 2] = (byte) (value >> 16);
      b[i + 3] = (byte) (value >> 24);
  }
}
