package unnamed;

/**
 * The field of the index-expressions dialog.
 */
class IndexExpressionField extends ExpressionField {
    IndexExpressionField(IndexExpressionDialog dialog, boolean fixedFont, String hint) {
        super(fixedFont, hint);
    }
}
