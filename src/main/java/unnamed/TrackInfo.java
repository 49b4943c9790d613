/*
 * Plain holder of one track's metadata in public fields: the id, creation and modification times,
 * durations, alternate group, timescale, language, handler data, a header version for each box
 * kind, and flags for whether ctts, stdp and stsh boxes are present. Nothing here checks or links
 * the fields; code that reads or writes the track sets and reads them directly.
 */
package unnamed;

import java.util.Date;

public class TrackInfo {

	public int trackId;

	public int tkhdVersion;

	/**
	 * Held as a Date; ArrayUtils.toMp4Time can turn one into MP4 seconds.
	 */
	public Date tkhdCreationTime;

	public Date tkhdModificationTime;

	public long tkhdDuration;

	public short tkhdAlternateGroup;

	public int mdhdVersion;

	public Date mdhdCreationTime;

	public Date mdhdModificationTime;

	/**
	 * Units per second for media times such as mdhdDuration in the MP4 media header.
	 */
	public int mdhdTimescale;

	public long mdhdDuration;

	public short mdhdLanguage;

	public int hdlrVersion;

	public int hdlrComponentType;

	public byte hdlrName[];

	public int hdlrLen;

	public int drefVersion;

	public int sttsVersion;

	public int cttsVersion;

	/**
	 * hasCtts, hasStdp and hasStsh are kept apart from their version fields, which the int
	 * constructor sets even for boxes that are absent.
	 */
	public boolean hasCtts;

	public int stsdVersion;

	public int stszVersion;

	public int stscVersion;

	public int stcoVersion;

	public int stssVersion;

	public int stdpVersion;

	public boolean hasStdp;

	public int stshVersion;

	public boolean hasStsh;

	/**
	 * Leaves every field at its default: 0, false or null.
	 */
	public TrackInfo() {
	}

	/**
	 * Sets all thirteen version fields to one value; ids, times, durations, names and presence
	 * flags keep their defaults.
	 */
	public TrackInfo(int defaultVersion) {
		tkhdVersion = defaultVersion;
		mdhdVersion = defaultVersion;
		hdlrVersion = defaultVersion;
		drefVersion = defaultVersion;
		sttsVersion = defaultVersion;
		cttsVersion = defaultVersion;
		stsdVersion = defaultVersion;
		stszVersion = defaultVersion;
		stscVersion = defaultVersion;
		stcoVersion = defaultVersion;
		stssVersion = defaultVersion;
		stdpVersion = defaultVersion;
		stshVersion = defaultVersion;
	}

	public final String toString() {
		StringBuffer stringbuffer = new StringBuffer(" trackId=");
		stringbuffer.append(trackId);
		stringbuffer.append(" tkhdVersion=");
		stringbuffer.append(tkhdVersion);
		stringbuffer.append(" tkhdCreationTime=");
		// Dates print through Date.toString, or as null when unset.
		stringbuffer.append(tkhdCreationTime);
		stringbuffer.append(" tkhdModificationTime=");
		stringbuffer.append(tkhdModificationTime);
		stringbuffer.append(" tkhdDuration=");
		stringbuffer.append(tkhdDuration);
		stringbuffer.append(" tkhdAlternateGroup=");
		stringbuffer.append(tkhdAlternateGroup);
		stringbuffer.append(" mdhdVersion=");
		stringbuffer.append(mdhdVersion);
		stringbuffer.append(" mdhdCreationTime=");
		stringbuffer.append(mdhdCreationTime);
		stringbuffer.append(" mdhdModificationTime=");
		stringbuffer.append(mdhdModificationTime);
		stringbuffer.append(" mdhdTimescale=");
		stringbuffer.append(mdhdTimescale);
		stringbuffer.append(" mdhdDuration=");
		stringbuffer.append(mdhdDuration);
		stringbuffer.append(" mdhdLanguage=");
		stringbuffer.append(mdhdLanguage);
		stringbuffer.append(" hdlrVersion=");
		stringbuffer.append(hdlrVersion);
		stringbuffer.append(" hdlrComponentType=");
		stringbuffer.append(hdlrComponentType);
		stringbuffer.append(" hdlrName=");
		// hdlrName is decoded with the platform's default charset; a null array prints as null.
		stringbuffer.append(hdlrName == null ? null : new String(hdlrName));
		stringbuffer.append(" hdlrLen=");
		stringbuffer.append(hdlrLen);
		stringbuffer.append(" drefVersion=");
		stringbuffer.append(drefVersion);
		stringbuffer.append(" sttsVersion=");
		stringbuffer.append(sttsVersion);
		stringbuffer.append(" cttsVersion=");
		stringbuffer.append(cttsVersion);
		stringbuffer.append(" hasCtts=");
		stringbuffer.append(hasCtts);
		stringbuffer.append(" stsdVersion=");
		stringbuffer.append(stsdVersion);
		stringbuffer.append(" stszVersion=");
		stringbuffer.append(stszVersion);
		stringbuffer.append(" stscVersion=");
		stringbuffer.append(stscVersion);
		stringbuffer.append(" stcoVersion=");
		stringbuffer.append(stcoVersion);
		stringbuffer.append(" stssVersion=");
		stringbuffer.append(stssVersion);
		stringbuffer.append(" stdpVersion=");
		stringbuffer.append(stdpVersion);
		stringbuffer.append(" hasStdp=");
		stringbuffer.append(hasStdp);
		stringbuffer.append(" stshVersion=");
		stringbuffer.append(stshVersion);
		stringbuffer.append(" hasStsh=");
		stringbuffer.append(hasStsh);
		return stringbuffer.toString();
	}
}
