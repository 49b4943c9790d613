package unnamed;

import javax.swing.ImageIcon;

public class IconCache extends IconBase {

	private static ImageIcon icon = null;

	public static ImageIcon getIcon(int I) {

		switch (I) {
		case 0: // loaded on first request, then cached
			if (icon == null)
				icon = IconBase.loadIcons("", 1, 500, 250)[0];
			return icon;
		}

		// default action
		return new ImageIcon();
	}

}
