package unnamed;

import java.awt.TextField;

// LocationField - the text field a media location is typed into
//
public class LocationField extends TextField
{
	public LocationField(String text)
	{
		super(text);
	}

	public LocationField(String text, int columns)
	{
		super(text, columns);
	}
}
