/*
 * Abstract base for use mappers that adds nothing to AbstractMapper.
 */
package unnamed;

public abstract class UseMapperBase extends AbstractMapper {}
