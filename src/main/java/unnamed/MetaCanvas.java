package unnamed;

import java.util.Stack;
import java.util.Vector;

/**
 * The device context that metafile records are played onto: it keeps the drawing state the
 * records change and the figures they draw, in device coordinates (the window is mapped onto
 * the viewport as a metafile played into a frame is), each with the state it was drawn in.
 */
public class MetaCanvas {

  /** The drawing state; saveDC() keeps copies of it. */
  public static class State implements Cloneable {
      public int penStyle = 0;            // PS_SOLID
      public int penWidth = 1;
      public int penColor = 0x000000;     // COLORREF 0x00bbggrr, black
      public int brushStyle = 0;          // BS_SOLID
      public int brushColor = 0xFFFFFF;   // white
      public int textColor = 0x000000;
      public int windowOrgX = 0;
      public int windowOrgY = 0;
      public int windowExtX = 1;
      public int windowExtY = 1;
      public int viewportOrgX = 0;
      public int viewportOrgY = 0;
      public int viewportExtX = 1;
      public int viewportExtY = 1;
      public int currentX = 0;
      public int currentY = 0;

      public State copy()
      {
          try {
              return (State) clone();
          } catch (CloneNotSupportedException e) {
              throw new InternalError();
          }
      }
  }

  /**
   * What one drawing record drew: its kind (the MetaCanvas method name), its points as
   * x, y pairs in device coordinates, its text or DIB, and the state it was drawn in.
   */
  public static class Figure {
      public final String kind;
      public final int[] points;
      public final String text;
      public final byte[] data;
      public final State state;

      Figure(final String kind, final int[] points, final String text, final byte[] data, final State state)
      {
          this.kind = kind;
          this.points = points;
          this.text = text;
          this.data = data;
          this.state = state;
      }
  }

  private State state = new State();
  private final Stack saved = new Stack();
  private final Vector figures = new Vector();

  public Vector getFigures()
  {
      return figures;
  }

  private int mapX(final int x)
  {
      return (int) Math.round((double) (x - state.windowOrgX) * state.viewportExtX / state.windowExtX)
              + state.viewportOrgX;
  }

  private int mapY(final int y)
  {
      return (int) Math.round((double) (y - state.windowOrgY) * state.viewportExtY / state.windowExtY)
              + state.viewportOrgY;
  }

  /** Maps x, y pairs from logical to device coordinates. */
  private int[] map(final int[] xy)
  {
      final int[] p = new int[xy.length];
      for (int i = 0; i + 1 < xy.length; i += 2) {
          p[i] = mapX(xy[i]);
          p[i + 1] = mapY(xy[i + 1]);
      }
      return p;
  }

  private void draw(final String kind, final int[] points, final String text, final byte[] data)
  {
      figures.addElement(new Figure(kind, points, text, data, state.copy()));
  }

  public void arc(final int left, final int top, final int right, final int bottom,
                  final int xStart, final int yStart, final int xEnd, final int yEnd)
  {
      draw("arc", map(new int[] {left, top, right, bottom, xStart, yStart, xEnd, yEnd}), null, null);
  }

  public void pie(final int left, final int top, final int right, final int bottom,
                  final int xStart, final int yStart, final int xEnd, final int yEnd)
  {
      draw("pie", map(new int[] {left, top, right, bottom, xStart, yStart, xEnd, yEnd}), null, null);
  }

  public void ellipse(final int left, final int top, final int right, final int bottom)
  {
      draw("ellipse", map(new int[] {left, top, right, bottom}), null, null);
  }

  public void rectangle(final int left, final int top, final int right, final int bottom)
  {
      draw("rectangle", map(new int[] {left, top, right, bottom}), null, null);
  }

  /** points: the corners, then the top left corner offset by the corner ellipse's width and height. */
  public void roundRect(final int left, final int top, final int right, final int bottom,
                        final int ellipseWidth, final int ellipseHeight)
  {
      draw("roundRect", map(new int[] {left, top, right, bottom,
              left + ellipseWidth, top + ellipseHeight}), null, null);
  }

  public void polygon(final int[] points)
  {
      draw("polygon", map(points), null, null);
  }

  public void polyline(final int[] points)
  {
      draw("polyline", map(points), null, null);
  }

  public void moveTo(final int x, final int y)
  {
      state.currentX = x;
      state.currentY = y;
  }

  /** Draws a "polyline" from the current position to x, y, which becomes the current position. */
  public void lineTo(final int x, final int y)
  {
      draw("polyline", map(new int[] {state.currentX, state.currentY, x, y}), null, null);
      moveTo(x, y);
  }

  public void setPixel(final int x, final int y, final int color)
  {
      draw("setPixel", map(new int[] {x, y}), null, null);
  }

  public void floodFill(final int x, final int y, final int color)
  {
      draw("floodFill", map(new int[] {x, y}), null, null);
  }

  /** points: the rectangle's corners. */
  public void patBlt(final int left, final int top, final int width, final int height, final int rop)
  {
      draw("patBlt", map(new int[] {left, top, left + width, top + height}), null, null);
  }

  public void fillRegion(final int hRegion, final int hBrush)
  {
      draw("fillRegion", new int[0], null, null);
  }

  public void textOut(final int x, final int y, final String text, final int count)
  {
      draw("textOut", map(new int[] {x, y}), text, null);
  }

  /** points: the start, then the corners of the clipping rectangle when there is one. */
  public void extTextOut(final int x, final int y, final int options,
                         final int left, final int top, final int right, final int bottom,
                         final String text, final int count, final int[] spacing)
  {
      draw("extTextOut", ((options & 4) != 0) ? map(new int[] {x, y, left, top, right, bottom})
              : map(new int[] {x, y}), text, null);
  }

  /** points: the destination's corners; data: the DIB. */
  public void setDIBitsToDevice(final int xDst, final int yDst, final int width, final int height,
                                final int xSrc, final int ySrc, final int startLine, final int lines,
                                final int colorUse, final byte[] dib)
  {
      draw("setDIBitsToDevice", map(new int[] {xDst, yDst, xDst + width, yDst + height}), null, dib);
  }

  // The XMT-O written from the figures is not clipped, so the clip records change nothing.

  public void excludeClipRect(final int left, final int top, final int right, final int bottom)
  {
  }

  public void intersectClipRect(final int left, final int top, final int right, final int bottom)
  {
  }

  public void offsetClipRgn(final int xOffset, final int yOffset)
  {
  }

  public void offsetWindowOrg(final int xOffset, final int yOffset)
  {
      state.windowOrgX += xOffset;
      state.windowOrgY += yOffset;
  }

  public void offsetViewportOrg(final int xOffset, final int yOffset)
  {
      state.viewportOrgX += xOffset;
      state.viewportOrgY += yOffset;
  }

  /** A zero denominator or result fails and leaves the extent, as in GDI. */
  public void scaleWindowExt(final int xNum, final int xDenom, final int yNum, final int yDenom)
  {
      final int x = (xDenom == 0) ? 0 : state.windowExtX * xNum / xDenom;
      final int y = (yDenom == 0) ? 0 : state.windowExtY * yNum / yDenom;
      if (x != 0 && y != 0) {
          state.windowExtX = x;
          state.windowExtY = y;
      }
  }

  public void scaleViewportExt(final int xNum, final int xDenom, final int yNum, final int yDenom)
  {
      final int x = (xDenom == 0) ? 0 : state.viewportExtX * xNum / xDenom;
      final int y = (yDenom == 0) ? 0 : state.viewportExtY * yNum / yDenom;
      if (x != 0 && y != 0) {
          state.viewportExtX = x;
          state.viewportExtY = y;
      }
  }

  // Colours are written as RGB, so the palette records change nothing.

  public void selectPalette(final int hPalette)
  {
  }

  public void realizePalette()
  {
  }

  public void saveDC()
  {
      saved.push(state.copy());
  }

  /**
   * Restores a saved state: a negative level counts back from the last one saved, a positive
   * one is the number of the saved state. Any other level restores nothing.
   */
  public void restoreDC(final int level)
  {
      final int n = (short) level;
      final int index = (n < 0) ? saved.size() + n : n - 1;
      if (n != 0 && index >= 0 && index < saved.size()) {
          state = (State) saved.elementAt(index);
          saved.setSize(index);
      }
  }
}
