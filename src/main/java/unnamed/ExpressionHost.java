package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.viewer.ViewerCreateDataImpl;
import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ValueAndType;
import solsavo.viewer.presentation.GenericLinkedView;

/**
 * What a viewer of the debugger shows values of: an expression with its scope and index expressions,
 * evaluated in the context of the suspended thread each time the view is refreshed. The first evaluation
 * makes the view: the structure view that the user's view definitions give the value's type, or else a line
 * of text in the viewer window. Project change events come from it too.
 */
public class ExpressionHost implements ViewerEvaluator {
    private static final List<Consumer<OptionItem>> listeners = new CopyOnWriteArrayList<>();
    private final OuterViewer outer;
    private final ViewerController controller;
    private String expression;
    private Scope scope;
    private String indexExpressions;
    /** The view of the expression, once it has one. */
    ViewEntry entry;

    public ExpressionHost(OuterViewer outer, ViewerController controller, String expression, Scope scope) {
        this.outer = outer;
        this.controller = controller;
        this.expression = expression;
        this.scope = scope;
    }

    /**
     * Adds a listener that hears of each value that a host shows, off the event thread: the expression, the kind
     * of document whose scopes it has (the viewer's) and whether a structure view shows it.
     */
    public static void addListener(Consumer<OptionItem> listener) {
        listeners.add(listener);
    }

    public String getExpression() {
        return expression;
    }

    public Scope getScope() {
        return scope;
    }

    /** Views another expression, in another scope. */
    public void apply(String expression, Scope scope) {
        this.expression = expression;
        this.scope = scope;
    }

    /** What is viewed: the expression. */
    public String getSubject() {
        return expression;
    }

    public String getIndexExpressions() {
        return indexExpressions;
    }

    public void setIndexExpressions(String indexExpressions) {
        this.indexExpressions = indexExpressions;
    }

    /** Takes the index expressions that the view changed. */
    public void applyIndexes(String indexes) {
        setIndexExpressions(indexes);
    }

    /** Evaluates the expression anew and shows the result. */
    public void refreshView() {
        Viewer viewer = entry == null ? null : entry.view.viewer;
        evaluate(viewer, 0);
    }

    @Override
    public void evaluate(Viewer viewer, int depth) {
        if (controller != null) {
            controller.runWithContext(context -> {
                update(context);
                return true;
            });
        }
    }

    /** Evaluates the expression in the context and shows the value: in its view, made the first time. */
    public void update(DebugContext context) {
        ValueAndType result;
        try {
            result = context.evaluate(expression, null, null, null, null, true, 0);
        } catch (ViewerException e) {
            String message = ErrorMessages.getMessage(e);
            SwingUtilities.invokeLater(() -> outer.showMessage(message, message));
            return;
        }
        if (entry != null) {
            Viewer viewer = entry.view.viewer;
            SwingUtilities.invokeLater(() -> viewer.refresh(result.value(), context, new ViewerUpdateImpl(false, false)));
            return;
        }
        String typeName = result.type() == null ? null : result.type().getName(context);
        boolean defined = GenericLinkedView.getDefinitions().stream().anyMatch(g -> g.getName().equals(typeName));
        OptionItem shown = new OptionItem(expression, outer.scopeSource, defined);
        listeners.forEach(listener -> listener.accept(shown));
        SwingUtilities.invokeLater(() -> {
            if (entry != null) {
                entry.view.viewer.refresh(result.value(), context, new ViewerUpdateImpl(false, false));
                return;
            }
            if (!defined) {
                outer.showValue(controller, null, result.value(), result.type(), expression, null, scope, this, null, null);
                return;
            }
            List<String> fields = GenericLinkedView.chooseFields(result.type().getFields(), outer);
            Viewer viewer = new GenericLinkedView(new ViewerCreateDataImpl(false, true, true, result.value(), context,
                    typeName)).createView(GenericLinkedView.getDefinitions(), typeName, fields);
            ViewerState state = new ViewerState(expression, result.needsParentheses(), expression, this, viewer, scope,
                    false, controller);
            entry = new ViewEntry(this, new ViewPanel(viewer, state));
            viewer.build(state, null);
            outer.addView(entry);
        });
    }
}
