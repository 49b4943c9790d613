package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

// M4MuxConverter - the M4Mux engine: writes the elementary streams of an MP4 file, read as the
// player reads them (OD units carry ES descriptors), as one M4Mux stream (ISO/IEC 14496-1) in
// simple mode. Each packet is a channel index (the stream's place among the tracks, from 0), a
// payload length and a payload of at most 255 bytes: an SL packet whose header byte holds the
// access unit start, end and random access flags (bits 7, 6 and 5), followed at the start of a
// unit by its decoding time in milliseconds (32 bits, none before 0), then the unit's bytes.
// Units go out in decoding time order at the bitrate. The buffer setting bounds how long a unit
// may wait in the receiver: the time factor, or the time the bitrate takes to fill the size, or
// the lesser (min) or greater (max) of the two; a unit goes out no earlier than its decoding time
// (maxBuffer: at once), and a bitrate that cannot bring every unit within that bound before it
// decodes is too low. minBuffer and maxBuffer set no bound.
//
public class M4MuxConverter implements ConverterEngine
{
	private int				kind = 2, size, maxSize = Integer.MAX_VALUE;
	private double			factor = 5.0, conversionTime;
	private boolean			transport = true;
	// bits per second, as M4MuxArgParser's default
	private int				bitrate = 100000000;

	public void setOptions(int kind, int size, double factor)
	{
		this.kind = kind;
		this.size = size;
		this.factor = factor;
	}

	public void setTransportOutput(boolean transport)
	{
		this.transport = transport;
	}

	public void setMaxSize(int maxSize)
	{
		this.maxSize = maxSize;
	}

	public void setBitrate(int bitrate)
	{
		this.bitrate = bitrate;
	}

	public double getConversionTime()
	{
		return conversionTime;
	}

	// 1 when fragment output (not transport) is asked for, which this engine does not write.
	public int convert(String in, String out) throws Exception
	{
		if (!transport)
			return 1;
		long start = System.currentTimeMillis();
		Vector units = new Vector();
		Mp4File file = new Mp4File(in);
		try
		{
			int channel = 0;
			for (int id = file.getNextTrack(0); id != 0; id = file.getNextTrack(id))
			{
				// a hint track (handler 'hint') carries no elementary stream
				if (file.getHandlerType(id) == 1751740020)
					continue;
				TrackInputStream reader = file.openTrackReader(id);
				if (reader.getSample() == null)
					continue;
				if (channel > 238)
					throw new IOException(in + ": more streams than M4Mux channels");
				// each unit at its place in decoding time order, after those of the same time
				for (MediaSample au = reader.nextSample(); au != null; au = reader.nextSample())
				{
					int at = units.size();
					while (at > 0 && ((MediaSample)((Object[])units.elementAt(at - 1))[1]).endTime > au.endTime)
						at--;
					units.insertElementAt(new Object[] { new Integer(channel), au, new Integer(id) }, at);
				}
				reader.close();
				channel++;
			}
		}
		finally
		{
			file.close();
		}
		double delay = kind == 2 ? factor : kind == 3 ? size * 8.0 / bitrate
			: kind == 4 ? Math.min(factor, size * 8.0 / bitrate) : kind == 5 ? Math.max(factor, size * 8.0 / bitrate)
			: Double.POSITIVE_INFINITY;
		double clock = 0;
		long written = 0;
		DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(out)));
		try
		{
			for (int i = 0; i < units.size(); i++)
			{
				Object[] unit = (Object[])units.elementAt(i);
				MediaSample au = (MediaSample)unit[1];
				int bytes = 0, offset = 0;
				do
				{
					int header = offset == 0 ? 5 : 1;
					int count = Math.min(au.length - offset, 255 - header);
					output.writeByte(((Integer)unit[0]).intValue());
					output.writeByte(header + count);
					output.writeByte((offset == 0 ? 0x80 : 0) | (offset + count == au.length ? 0x40 : 0)
						| (au.keyFrame ? 0x20 : 0));
					if (offset == 0)
						output.writeInt((int)Math.round(Math.max(0, au.endTime) * 1000));
					output.write(au.data, offset, count);
					bytes += 2 + header + count;
					offset += count;
				}
				while (offset < au.length);
				written += bytes;
				if (written > maxSize)
					throw new IOException("M4Mux output larger than the maximum size of " + maxSize + " bytes");
				clock = Math.max(clock, kind == 1 ? 0 : au.endTime) + bytes * 8.0 / bitrate;
				if (clock > au.endTime + delay + 1e-9)
					throw new IOException("M4Mux bitrate of " + bitrate + " bit/s too low for the streams: the unit of track "
						+ unit[2] + " at " + au.endTime + " s arrives at " + clock + " s, after its decoding time and "
						+ delay + " s of buffer");
			}
			output.close();
		}
		catch (IOException e)
		{
			output.close();
			new File(out).delete();
			throw e;
		}
		conversionTime = (System.currentTimeMillis() - start) / 1000.0;
		return 0;
	}
}
