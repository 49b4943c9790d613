package unnamed;

/**
 * Sets the flag a customTest element defines: its id is the flag's name, defaultState its value;
 * override="visible" lets the user's setting replace it, and uid names that setting.
 */
public class CustomTestFlagMapper extends AbstractMapper {

    public void init(AlroFenConverter converter, ElementBase element) throws Exception {
        super.init(converter, element);
        if (!(element instanceof ValidatingElement))
            throw new Exception("");
    }

    public final void doMapping() {
        ValidatingElement test = (ValidatingElement) getConvertElement();
        test.getOutput().getOptions().setFlag(test.getId(), test.isDefaultState(),
                                              test.isVisible(), test.getUid2());
    }
}
