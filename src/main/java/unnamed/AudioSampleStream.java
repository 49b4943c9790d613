/*
 * Turns one track into a time-ordered list of samples held in memory. At construction, the whole
 * underlying track is read through the base class's nextSample. addEntries expands each sample's
 * payloads into TimedPayload entries with millisecond times, PayloadSorter orders them, and
 * groupByTime merges neighbouring payloads into MediaSample objects. After that, nextSample serves
 * the stored list by sampleIndex and reset rewinds it, while the base stream stays at its end.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class AudioSampleStream extends TrackInputStream
{
    /**
     * Index of the sample nextSample returns next; it runs from 0 up to samples.size().
     */
    public int sampleIndex = 0;
    /**
     * Replaced in openDataFile by the vector groupByTime builds, so after construction it holds
     * only MediaSample objects.
     */
    public Vector samples = new Vector();
    /**
     * In seconds; taken from the first grouped sample's endTime.
     */
    private double startTime;
    private double duration;

    public AudioSampleStream(Mp4File file, int trackNumber) throws BoxException {
        super(file, trackNumber);
        //handler type 'odsm'
        if (file.getHandlerType(trackNumber) != 1868854125) throw new BoxException();
        // The whole track is read and regrouped here, so read or parse failures surface as a
        // BoxException from the constructor.
        openDataFile();
    }
    
    
    /** Expects that entries contains payloads in monotonic delta time order,
     * starting with the payload having the smallest delta time. */
    private final Vector groupByTime(TimedPayload entries[],
            int nEntries) throws BoxException, BitStreamException
    {
        Vector mediaSamples = new Vector();
        // Empty input is rejected, so a track with no payloads cannot be constructed and
        // openDataFile can rely on at least one sample.
        if (nEntries == 0) throw new BoxException();

        long time = entries[0].getTime();
        Payload current = entries[0].getPayload();
        PayloadRun run = new PayloadRun(time, current, true);
        for (int i = 1; i < nEntries; ++i)
        {
            long nextTime = entries[i].getTime();
            Payload next = entries[i].getPayload();
            // canAppend decides whether the payload joins the open run. Because the input is
            // sorted, each emitted sample's time is no later than the next one's.
            if (run.canAppend(nextTime, next)) continue;
            mediaSamples.addElement(createSample(run));
            run = new PayloadRun(nextTime, next);
        }
        // Flushes the last open run, so the result always holds at least one sample.
        mediaSamples.addElement(createSample(run));
        return mediaSamples;
    }
    
    
    
    
    private final TimedPayload[] buildSample() throws IOException,
            BoxException, BitStreamException
    {
        Vector scratch = new Vector();
        MediaSample sample;
        // Calls the base class's nextSample on purpose: this class's own nextSample serves the
        // vector that is still being built, so only the base reads real track samples.
        while ((sample = super.nextSample()) != null)
        {
            addEntries(sample, scratch);
        }
        TimedPayload[] timedPayloads = new TimedPayload[scratch.size()];
        scratch.copyInto(timedPayloads);
        return timedPayloads;
    }
    
    
    
    private final MediaSample createSample(PayloadRun run) throws
            BitStreamException
    {
        byte[] bytes = run.toBytes();
        int length = bytes.length;
        // Run times are in milliseconds, so 2500 becomes 2.5 seconds; both time arguments of the
        // sample get this same value.
        double sampleTime = run.getTime() / 1000.0;
        return new MediaSample(bytes, length, sampleTime, sampleTime,
                run.getFlags());
    }
    

	/**
	 * Overrides the base's header-based duration with the span from the first to the last grouped
	 * sample, in seconds.
	 */
	public final double getDuration() {
		return duration;
	}

	/**
	 * Returns a lead time in milliseconds: 1000 plus 8000 times the size of the referenced track's
	 * first sample, divided by its time scale. For example, size 300 and scale 48000 give
	 * 8000*300/48000 = 50, so 1050.
	 */
	private final long sampleDelay(Mp4File file, MediaTrack node) throws BoxException {
		int offset = file.getSampleLength(node.getTrackNumber(), 0);
		
		TrackBox trackBox = node.getDetails();
		long scale = trackBox.getTimeScale();
		long depth = trackBox.getTime();

		// A zero time scale would divide by zero, so the fixed 1000 ms is used instead.
		if (scale == 0) return 1000;
        return 1000 + ((8000 * offset) / scale);
	}

	/**
	 * return null on eof()
	 */
	public final MediaSample nextSample() throws IOException, BoxException
    {
        // Returns null once every stored sample has been served; reset makes them available again.
        if (sampleIndex == samples.size()) {
            return null;
        } else {
            return (MediaSample) samples.elementAt(sampleIndex++);
        }
    }

	private final void openDataFile() throws BoxException {
    	try {
            TimedPayload[] payloads = buildSample();
            int nEntries  = payloads.length;
            // groupByTime needs its input in time order, so sorting must come first.
            PayloadSorter.sort(payloads, nEntries);
            samples = groupByTime(payloads, nEntries);
            MediaSample first = (MediaSample) samples.firstElement();
            MediaSample last = (MediaSample) samples.lastElement();
            // Both the start and the duration are measured on the samples' endTime values.
            startTime = first.endTime;
            duration = last.endTime - startTime;
        }
    	catch (IOException e) {
	        // Failures are rethrown as BoxException carrying only the original's toString text.
	        throw new BoxException(e.toString());
	    }
	    catch (BitStreamException e) {
	        throw new BoxException(e.toString());
	    }
	}

	public final void reset() {
		// Only this class's cursor moves back; the base track stays at its end, so stored samples
		// are replayed, not re-read.
		sampleIndex = 0;
	}

	/** Parses the payloads of the given sample and adds each of them, with
     * its time in milliseconds, to the given vector.
     */
	private final void addEntries(MediaSample sample, Vector samples) throws IOException,
			BoxException, BitStreamException
    {
		// The samples parameter here is the scratch vector from buildSample and shadows the field
		// of the same name.
		Mp4File file = super.getMovie();
		int trackNumber = super.getTrackIndex();
        PayloadRun run = new PayloadRun(sample.data, sample.length);
        // Seconds to whole milliseconds, truncating; 1.2345 s becomes 1234.
        long time = (long) (sample.startTime * 1000);
        int count = run.getPayloadCount();
        for (int i = 0; i < count; ++i)
        {
            Payload next = run.getPayload(i);
            if (next instanceof PayloadContainer)
            {
	            PayloadContainer container = (PayloadContainer)next;
	            int length = container.getCount();
                for (int j = 0; j < length; ++j)
                {
                	ElementaryStreamGroup group = container.getGroup(j);
					
					// Starts at the maximum so any slot lowers it; a group with no slots keeps
					// Long.MAX_VALUE and so sorts after everything else.
					long t0 = Long.MAX_VALUE;
					int groupLength = group.getSlotCount();
    				for (int k = 0; k < groupLength; ++k) {
    	            	MediaTrack node;
    	            	// Resolves the referenced stream's MediaTrack and stores it in the group's
    	            	// slot, so the payload carries the resolved tracks.
    	            	node = file.readNextSampleEntry(
    	            			file.getObjectDescriptorRef(
    	            					trackNumber,
    	            					((StreamReference)group.getStreamRef(k)).getRefId()
    	            					)
    	            			);
    	            	group.setSlot(k, node);
    	            	// The payload is scheduled at the earliest time any of its streams needs.
    	            	// For example, time 5000 with delays 1050 and 1000 gives t0 = 3950.
    	            	long t = time - sampleDelay(file, node);
    	            	if (t < t0)
                    		t0 = t;
    	            }
        			
	            	PayloadContainer payloadContainer = new PayloadContainer(group);
                    TimedPayload timedPayload = new TimedPayload(payloadContainer, t0);
                    samples.addElement(timedPayload);
                }
            }
            else if (next instanceof UpdateEsdCommand) {
            	
            	System.out.println("Warning: updateESD command not tested...");
            	UpdateEsdCommand command = (UpdateEsdCommand)next;
            	
	            
				// The same earliest-time rule as for containers, applied to the command's own
				// stream references.
				long t0 = Long.MAX_VALUE;
				int groupLength = command.getCount();
				for (int k = 0; k < groupLength; ++k) {
	            	MediaTrack node;
	            	node = file.readNextSampleEntry(
	            			file.getObjectDescriptorRef(
	            					trackNumber,
	            					((StreamReference)command.getStreamRef(k)).getRefId()
	            					)
	            			);
	            	command.setSlot(k, node);
	            	long t = time - sampleDelay(file, node);
	            	if (t < t0)
	            		t0 = t;
	            }
				
                samples.addElement(new TimedPayload(command, t0));
                
            }
            else if (next instanceof TimedCommand)
            {
            	TimedCommand command = (TimedCommand)next;
                // Other payloads keep the time of the sample they came from.
                samples.addElement(new TimedPayload(command, time));
            }
            else
            {
                samples.addElement(new TimedPayload(next, time));
            }
        }
    }
}
