package norlevan.resources.gui.model;

import java.io.File;
import java.util.ListResourceBundle;

/**
 * Default option values by key. Entry "d" uses the platform separator, so it reads help/NorleVan
 * or help\XmtBatch.
 */
public class OptionsModelRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] defaultSettings = {
		{ "a", "Acme MPEG-4 XMT Batch Converter Tool Profile" },
		{ "b", "iexplore.exe" },
		{ "c", "index.htm" },
		{ "d", "help" + File.separator + "NorleVan" },
		{ "e", "http://www.vendor.example" } };

	/**
	 * Returns the contents of the resource bundle.
	 *
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return defaultSettings;
	}

}
