package unnamed;

/**
 * An element that refers to a media stream and so needs an object descriptor.
 */
public interface HasObjectDescriptor {

    boolean hasOD();
}
