package unnamed;

/**
 * One identifier of a {@link QualifiedName}, with its place and the place of what follows it.
 */
class NamePart {
    final String name;
    final TokenSpan scope;
    final TokenSpan extraScope;

    NamePart(String name, TokenSpan scope, TokenSpan extraScope) {
        this.name = name;
        this.scope = scope;
        this.extraScope = extraScope;
    }
}
