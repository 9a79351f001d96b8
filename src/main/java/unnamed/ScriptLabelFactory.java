package unnamed;

/**
 * The labels of the script language: each token type by the name that the parser gives it.
 */
class ScriptLabelFactory implements LabelFactory {
    @Override
    public String labelOf(TokenParser parser, int type) {
        String name = parser.getTokenName(type);
        return name == null || name.isEmpty() ? String.valueOf(type) : name;
    }
}
