package unnamed;

import java.io.IOException;

// MediaSourceFactory - makes the media source for a file path or location. The open mode: 0 the
// location becomes the base of relative ones, 1 it is resolved against the base and becomes it,
// 2 it is resolved against the base only.
//
public interface MediaSourceFactory
{
	public MediaSource open(String pathOrUrlString, int openModeType) throws IOException;
}
