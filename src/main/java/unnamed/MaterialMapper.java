package unnamed;

/**
 * Maps an appearance child of a media element into the node that holds its appearance: a
 * material child into the material field, a transform child into the texture transform.
 */
public interface MaterialMapper {

    void mapElement(ElementBase element, ElasReference ref, ElementNode node);

    void mapTransformChild(ElementBase element, ElasReference ref, ElementNode node);
}
