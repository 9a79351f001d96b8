/*
 * A value type whose placeholder is always an empty Delimited, whatever context or type is given.
 */
package unnamed;

final class PlaceholderType extends ValueTypeBase
{
	PlaceholderType(ViewerModel holder, ValueTypeBase parent
	){
		super(holder, parent);
	}

	@Override
	public Delimited createPlaceholder(ValueAccessContext m,
		TypeMirror n)
	{
		return new Delimited("");
	}
}
