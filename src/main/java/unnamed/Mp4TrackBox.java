/*
 * Models a track box registered under the name trak. It accepts at most one each of a track
 * header, media box, edit box and track reference box, plus any number of user data boxes. Each
 * add method first records the box in its typed slot through the one-argument addChild, then
 * attaches it with appendChild. It then calls the child's own three-argument addChild with this
 * track as the entry. writeTo refuses to write until both a header and a media box are present.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class Mp4TrackBox extends Mp4Container {
	
	private Mp4TrackHeaderBox trackHeader;
	private int trackId;
	private Vector children2 = new Vector();
	public Mp4MediaBox media;
	public EditBox editBox;
	public Mp4TrackReferenceBox sampleTable;
	private Vector extraBoxes = new Vector();
	
	public Mp4TrackBox() throws BoxException {
		// A null entry skips the track id lookup in the three-argument addChild below.
		addChild(null, "trak", null);
	}
	
	public final void addEditBox(EditBox editBox) throws BoxException {
		addChild(editBox);
		appendChild(editBox);
		editBox.addChild(this, editBox.getName(), editBox.getBytes());
	}

	public final void addUserData(UserDataBox userData) throws BoxException {
		addChild(userData);
		appendChild(userData);
		userData.addChild(this, userData.getName(), userData.getBytes());
	}

	public final EditBox getEditBox() {
		return editBox;
	}

	public final Mp4MediaBox getMedia() {
		return media;
	}

	public final Mp4TrackHeaderBox getTrackHeader() {
		return trackHeader;
	}

	public final Mp4TrackReferenceBox getSampleTable() {
		return sampleTable;
	}    
    
	/**
	 * Throws BoxException when a slot is already filled, so a second header, media, edit or
	 * reference box is rejected before appendChild runs; entries of other types are ignored.
	 */
	public final void addChild(ArchiveEntry entry) throws BoxException{
		if (entry instanceof Mp4TrackHeaderBox) {
			if (trackHeader != null)
				throw new BoxException();
			trackHeader = (Mp4TrackHeaderBox) entry;
		}
		else
		if (entry instanceof Mp4MediaBox) {
			if (media != null)
				throw new BoxException();
			media = (Mp4MediaBox) entry;
		}
		else
		if (entry instanceof EditBox) {
			if (editBox != null)
				throw new BoxException();
			editBox = (EditBox) entry;
		}
		else
		if (entry instanceof Mp4TrackReferenceBox) {
			if (sampleTable != null)
				throw new BoxException();
			sampleTable = (Mp4TrackReferenceBox) entry;
		}
		else
		if (entry instanceof UserDataBox) {
			extraBoxes.addElement(entry);
		}
	}

	public final void addChild(ArchiveEntry nb, String name, byte[] data) throws BoxException {
       	super.addChild(nb, name, data);
       	// A non-null entry requires the parent to be a MovieContainer, whose movie header supplies
       	// the next track id.
       	if (nb != null)
       		trackId = ((MovieContainer) getParent()).getMovieHeader().getNextTrackId();
	}
    
	/**
	 * Walks from media through media information, sample table and sample description down to
	 * entry 0, and returns false at the first missing link.
	 */
	public final boolean hasValidMedia() {
		Mp4MediaInformationBox mmi;
		Mp4SampleTableBox msb;
		Mp4SampleDescriptionBox desc;
		SampleDescription sd;
		if (media == null)
			return false;
		mmi = media.getMediaInformation();
		if (mmi == null)
			return false;
		msb = mmi.getSampleTable();
		if (msb == null)
			return false;
		desc = msb.getSampleDescription();
		if (desc == null)
			return false;
		sd = desc.getEntry(0);
		if ( sd == null)
			return false;
		return true;
	}
    
	public final void addMedia(Mp4MediaBox mdia) throws BoxException {
       	addChild(mdia);
       	appendChild(mdia);
       	media.addChild(this, mdia.getName(), mdia.getBytes());
	}

	public final void addTrackHeader(Mp4TrackHeaderBox tkhd) throws BoxException {
		addChild(tkhd);
       	appendChild(tkhd);
    	trackHeader.addChild(this, tkhd.getName(), tkhd.getBytes());
	}
    
	public final void addTrackReference(Mp4TrackReferenceBox tref) throws BoxException {
		addChild(tref);
       	appendChild(tref);
		tref.addChild(this, tref.getName(), tref.getBytes());
	}

	public final void writeTo(RandomAccessFile raf) throws IOException, BoxException {
		// Both checks run before super.writeTo, so an incomplete track throws without writing
		// anything.
		if (trackHeader == null)
			throw new BoxException();
		if (media == null)
			throw new BoxException();
		super.writeTo(raf);
	}
}
