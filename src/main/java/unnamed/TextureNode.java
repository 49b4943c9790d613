package unnamed;

/**
 * A node that serves as a texture (SFTextureNode).
 */
public abstract class TextureNode extends Node2 {
}
