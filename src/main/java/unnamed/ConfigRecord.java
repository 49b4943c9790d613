/*
 * Contract for a nested config block that can write its bits and report how many bits it takes.
 */
package unnamed;

public interface ConfigRecord {
    void writeTo(BitStream sink);

    int bitLength();
}
