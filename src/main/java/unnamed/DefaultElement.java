/*
 * Concrete element that adds nothing to what AbstractElement2 inherits from ElementBase.
 */
package unnamed;

public class DefaultElement extends AbstractElement2 {

}
