/*
 * Two static helpers fetch an image from ImageSource, passing an empty name and the caller's size
 * flag.
 */
package unnamed;

import java.awt.Image;

public class PlaceholderImages {
  public static Image placeholderImage(boolean standardSize) {
    return ImageSource.image("", standardSize);
  }

  /**
   * Makes exactly the same call as placeholderImage.
   */
  public static Image blankImage(boolean standardSize) {
    return ImageSource.image("", standardSize);
  }
}
