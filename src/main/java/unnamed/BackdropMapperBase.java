/*
 * Abstract base for backdrop mappers that adds nothing to AbstractMapper.
 */
package unnamed;

public abstract class BackdropMapperBase extends AbstractMapper {}
