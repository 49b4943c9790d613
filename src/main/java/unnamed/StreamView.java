package unnamed;

import java.awt.Component;
import java.awt.TextArea;
import java.util.Hashtable;
import java.util.Vector;

// StreamView - what OD Browse shows of one object: its ID and the ES descriptor of each of its
// streams, with the access units each has played so far
//
public class StreamView extends ViewBase
{
	private int				id;
	private Vector			descriptors;
	private double			duration;
	private Hashtable		units = new Hashtable();
	private TextArea		text;

	public StreamView(int id, Vector descriptors, double duration)
	{
		this.id = id;
		this.descriptors = descriptors;
		this.duration = duration;
	}

	public void init()
	{
		text = new TextArea(toString(), 8, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		text.setEditable(false);
	}

	public void start()
	{
		init();
	}

	public void dispose()
	{
		text = null;
	}

	public Component getComponent()
	{
		if (text == null)
			init();
		else
			text.setText(toString());
		return text;
	}

	// An access unit of one of the streams played: the ES ID and the sample.
	public synchronized void handle(Object esId, Object sample)
	{
		Integer count = (Integer)units.get(esId);
		units.put(esId, new Integer(count == null ? 1 : count.intValue() + 1));
	}

	public synchronized String toString()
	{
		StringBuffer buffer = new StringBuffer("ID " + id + ", duration " + duration + " s\n");
		for (int i = 0; i < descriptors.size(); i++)
		{
			MediaTrack es = (MediaTrack)descriptors.elementAt(i);
			if (es == null)
				continue;
			Object count = units.get(new Integer(es.getTrackNumber()));
			buffer.append("ES_ID " + es.getTrackNumber() + ": stream type " + es.getStreamType()
				+ ", object type " + es.getFormatId() + ", access units played "
				+ (count == null ? "0" : count.toString()) + "\n");
		}
		return buffer.toString();
	}
}
