/*
 * Adds hint tracks to an MP4 file by copying a source file into a new result file. open must come
 * first: it loads the source's metadata, one FrameReader per track counted by countOtherTracks,
 * and one TrackInputStream per track counted by countVideoTracks. addHintTrack checks the request,
 * creates a MediaWriter for the result path, writes the tracks read by open together with new hint
 * tracks, and stretches the result's duration to at least the source movie's. close releases the
 * source readers and file, but not the MediaWriter, which finish closes at the end of the add.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Mp4HintWriter implements HintWriter{
   private boolean[] trackFlags= new boolean[5];
   
   /** Name of container input (source) file. */
   private String sourcePath;
   /** Container input file. */
   private Mp4File mp4File;
   private byte[] sampleBuffer;
   private int trackCount;
   private FrameReader[] tracks;  
   private int hintTrackCount;
   private TrackInputStream[] hintTracks ;

   /** Name of container output (result) file. */
   private String resultPath;
   /** Writer for the updated container. */
   private MediaWriter hintWriter;

   public Mp4HintWriter() throws IOException {
   }
   
   public final void addHintTrack(String name, int mediaType, int packetSize) throws IOException{
      // The source movie's duration and timescale are passed as the fill target, with a timestamp
      // multiplier of 1 and no two-byte packet lengths.
      addHintTracks(name, mediaType,
                                 packetSize, 1, false,
                                 mp4File.getMovieDuration(),
                                 mp4File.getMovieTimeScale());
   }
   private final void addHintTracks (String name, int mediaType, int packetSize,
                               int tsMultiplier, boolean twoBytePacketLength, long fill,
                               long fillScale)
                              throws IOException{
      // Format 0 is accepted without checking; every other format needs the systems tracks to pass
      // hasValidSystemsTracks.
      if ((mediaType != 0) && !hasValidSystemsTracks()) {
          throw new BoxException("Presentation in file requires"+
                  " MPEG-4 systems to be hinted...");
      }
      // Refused when open found any existing hint tracks in the source.
      if (getHintTrackCount() > 0) {
       throw new BoxException("Can't add hint tracks: already have them...");
      }
      // Only formats 0 to 3 are accepted.
      if ((mediaType < 0) || (mediaType >= 4)) {
          throw new BoxException("Hinting format "+mediaType+
                  " must lie in range [0,"+4+")");
      }
      if (packetSize <= 0) {
       throw new IllegalArgumentException("Maximum RTP packet size "+packetSize+
                                          " must be larger than 0");
      }
      
      // Creates hintWriter for the new path and throws if it names the source file.
      setResultPath(name);
      // a write that fails leaves no file behind
      boolean written = false;
      try {
        hintWriter.writeHintTracks(tracks, trackCount,
                                             mediaType, packetSize,
                                             tsMultiplier, sampleBuffer,
                                             twoBytePacketLength,
                                             trackFlags[2]);
        written = true;
      } finally {
        // If writeHintTracks throws, the partial result is discarded before the exception
        // propagates, and the duration and close steps are skipped.
        if (!written) {
          hintWriter.discard();
        }
      }
      long current = hintWriter.getDuration();
      long scale = hintWriter.getTimeScale();
      // A fill of 0 forces the result duration to 0; otherwise the duration is only ever raised,
      // never lowered.
      if (fill == 0) {
          hintWriter.setDuration(0L);
      } else if (scale == fillScale) {
          if (fill > current) {
              hintWriter.setDuration(fill);
          }
      } else {
          // Rescales fill into the writer's timescale, multiplying before dividing: fill 180000 at
          // fillScale 90000 with scale 1000 gives 2000.
          long temp = fill*scale/fillScale;
          if (temp > current) {
              hintWriter.setDuration(temp);
          }
      }
      // Closes the writer, so each addHintTrack produces one complete result file.
      finish();
    }
    
    public final void finish() throws IOException {
      hintWriter.close();
    }

   public final void close() throws IOException {
      // Entries are nulled after closing so a second close() skips them.
      for (int i=0; i<hintTrackCount; i++) {
          if (hintTracks[i] != null) {
             hintTracks[i].close();
          }
          hintTracks[i]=null;
      }
      for (int i=0; i<trackCount; i++) {
          if (tracks[i] != null) {
              tracks[i].close();
          }
          tracks[i] = null;
      }
      if (mp4File != null) {
        mp4File.close();
      }
      mp4File = null;
      sourcePath = null;
   }
   
  public final FrameReader getTrack(int n){
    return tracks[n];
  }
  
  public final int getHintTrackCount(){
    return hintTrackCount;
  }
  
  public final int getTrackCount(){
    return trackCount;
  }
/**
 * Indicates whether the systems tracks in the media file are eligible for hinting.
 */
public final boolean hasValidSystemsTracks() {
   // Tracks of kind 5 and of kind 4 each form a group; the first track in a group sets the
   // expected sample count and any later track in that group with zero samples or a different
   // count fails the check. Example: two kind 5 tracks with 30 samples each pass, while 30 and 31
   // fail; a first track with 0 samples is accepted. The result is true only if at least one track
   // of either kind exists.
   boolean findOd = false;
   int odSampleCount = 0;
   boolean findBifs = false;
   int bifsSampleCount = 0;
   for (int i=0; i<getTrackCount(); i++) {
       // the codec kind is the ES descriptor's stream type, or the sample entry's (avc1 has no ES descriptor)
       int type = getTrack(i).getOwner().getCodecKind(getTrack(i).getTrackIndex());
       int count = getTrack(i).getSampleCount();
       if (type == 5) {
          if (!findOd) {
              findOd = true;
              odSampleCount = count;
          } else {
              if (count == 0 || (count != odSampleCount)) {
                  return false;
              }
          }
       } else if (type == 4) {
          if (!findBifs) {
              findBifs = true;
              bifsSampleCount = count;
          } else {
              if (count == 0 || (count != bifsSampleCount)) {
                  return false;
              }
          }
       }
   }
   return (findOd || findBifs);
}

public final void setResultPath(String path) throws IOException {
  // The comparison ignores case, so "A.mp4" and "a.mp4" count as the same file.
  if (path.equalsIgnoreCase(sourcePath)) {
        throw new IllegalArgumentException("Result and source file names "+
                                           "must be different");}
      resultPath= path;
      hintWriter = new MediaWriter(resultPath,mp4File.getMovieTimeScale());
      // A source without metadata gives a null buffer, passed with length 0.
      hintWriter.setMetadata(sampleBuffer, sampleBuffer == null ? 0 : sampleBuffer.length);
    }
    
  public final void open(String path ) throws IOException{
    // A null path or a path with no file on disk gives FileNotFoundException before any state
    // changes.
    if ((path == null) || !(new File(path)).exists()) {
          throw new FileNotFoundException("File not found: "+path);
    }
    sourcePath=path;
    mp4File=new Mp4File(sourcePath);
    sampleBuffer=mp4File.getMetadata();
    trackCount=mp4File.countOtherTracks();
    tracks=new FrameReader[trackCount];
    for(int i=0;i<trackCount;i++){
      // Readers are taken in order, one nextFragment call per counted track; countVideoTracks then
      // sizes the second array the same way.
      tracks[i]=mp4File.nextFragment();
    }
    hintTrackCount=mp4File.countVideoTracks();
    hintTracks=new TrackInputStream[hintTrackCount];
    for(int i=0;i<hintTrackCount;i++){
      hintTracks[i] = mp4File.nextSampleReader();
    }
  }
}
