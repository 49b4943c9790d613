/*
 * Returns icons by index, loading index 0 once and caching it for later calls.
 */
package unnamed;

import javax.swing.ImageIcon;

public class ImageIcons extends IconBase {

  //caches results
  private static ImageIcon cachedIcon = null;

  public static ImageIcon getIcon(int i) {

    switch (i) {
      case 0:
        if (cachedIcon == null) {
          cachedIcon = loadIcons("", 1, 150, 75)[0];
        }
        return cachedIcon;
      default:
        // Any other index gets a new, empty icon on each call.
        return new ImageIcon();
    }

  }

}
