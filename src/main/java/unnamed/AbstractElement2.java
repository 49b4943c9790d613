/*
 * Abstract base that adds nothing to ElementBase; ContainerRefElement, DefaultElement and
 * ValidatingElement extend it.
 */
package unnamed;

public abstract class AbstractElement2 extends ElementBase {
}
