/*
 * Named item, with the name kept by NamedEvent, that holds integer minValue, maxValue and step
 * values and a circular flag.
 */
package unnamed;

public class GeometryItem extends NamedEvent {
	private final int minValue;

	private final int maxValue;

	private final int step;

	private final boolean circular;

	/**
	 * Values are stored as given, with no check on their order or on the sign of step.
	 */
	public GeometryItem(String name, int minValue, int maxValue, int step, boolean circular) {
		super(name);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		this.circular = circular;
	}

	public int getMinValue() { return this.minValue; }
	public int getMaxValue() { return this.maxValue; }
	public int getStep() { return this.step; }
	public boolean isCircular() { return this.circular; }
}
