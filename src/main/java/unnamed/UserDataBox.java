package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class UserDataBox extends Mp4Container {

	private Vector copyrights;

	private Vector extraBoxes;

	private Hashtable boxesByType;

	private Mp4HintInfoBox metaBox;

	private Mp4HintStatisticsBox settingsBox;

	private Mp4IodHeaderBox tagBox;

	public UserDataBox() throws BoxException {
		copyrights = new Vector();
		extraBoxes = new Vector();
		boxesByType = new Hashtable();
		super.addChild(null, "udta", null);
	}

	public final void addCopyright(CopyrightBox copyrightbox)
			throws BoxException {
		copyrights.addElement(copyrightbox);
		super.appendChild(copyrightbox);
		copyrightbox.addChild(this, copyrightbox.getName(), copyrightbox
				.getBytes());
	}

	public final Mp4HintStatisticsBox getSettingsBox() {
		return settingsBox;
	}

	/**
	 * A second Mp4HintInfoBox, Mp4HintStatisticsBox or Mp4IodHeaderBox throws BoxException; other
	 * boxes with the same name replace one another in the table.
	 */
	public final void addChild(ArchiveEntry archiveentry) throws BoxException {
		if (archiveentry instanceof CopyrightBox)
			copyrights.addElement(archiveentry);
		else if (archiveentry instanceof Mp4UuidBox)
			extraBoxes.addElement(archiveentry);
		else if (archiveentry instanceof Mp4HintInfoBox) {
			if (metaBox != null)
				throw new BoxException();
			metaBox = (Mp4HintInfoBox) archiveentry;
		} else if (archiveentry instanceof Mp4HintStatisticsBox) {
			if (settingsBox != null)
				throw new BoxException();
			settingsBox = (Mp4HintStatisticsBox) archiveentry;
		} else if (archiveentry instanceof Mp4IodHeaderBox) {
			if (tagBox != null)
				throw new BoxException();
			tagBox = (Mp4IodHeaderBox) archiveentry;
		} else {
			boxesByType.put(archiveentry.getName(), archiveentry);
		}
	}

	public final void setMetaBox(Mp4HintInfoBox mp4hintinfobox)
			throws BoxException {
		// Unlike addChild, this replaces an existing meta box without complaint.
		metaBox = mp4hintinfobox;
		super.appendChild(mp4hintinfobox);
		mp4hintinfobox.addChild(this, mp4hintinfobox.getName(), mp4hintinfobox
				.getBytes());
	}

	public final void setSettingsBox(Mp4HintStatisticsBox mp4hintstatisticsbox)
			throws BoxException {
		settingsBox = mp4hintstatisticsbox;
		super.appendChild(mp4hintstatisticsbox);
		mp4hintstatisticsbox.addChild(this, mp4hintstatisticsbox.getName(),
				mp4hintstatisticsbox.getBytes());
	}

	public final String toString() {
		StringBuffer stringbuffer = new StringBuffer(" UserData : ");
		stringbuffer.append(super.toString());
		return stringbuffer.toString();
	}
}
