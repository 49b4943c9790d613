package unnamed;

/// A OptionsMarker is a marker interface without methods of its own.
public interface OptionsMarker extends Settings {

}
