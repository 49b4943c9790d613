package unnamed;

/**
 * The section table a SectionInfo refers to. Nothing reads its contents yet.
 */
public class SectionTable extends TimedBase {
}
