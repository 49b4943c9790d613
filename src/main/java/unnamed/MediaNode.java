package unnamed;

/**
 * Marks a scene node that plays a media stream (AudioClip, MovieTexture).
 */
public interface MediaNode {
}
