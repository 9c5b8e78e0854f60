/*
 * Scales a corner radius by an interpolation factor and passes the results, with fixed angles 180
 * and 90, to two ShapePath calls.
 */
package unnamed;

public final class RoundedCornerTreatment extends CornerTreatment {

	public RoundedCornerTreatment() {}

	@Override
	public final void u(ShapePath shapePath, float radius, float interpolation) {
		shapePath.e(0.0F, interpolation * radius, 180.0F, 90.0F);
		float temp = interpolation * 2.0F * radius;
		shapePath.a(0.0F, 0.0F, temp, temp, 180.0F, 90.0F);
	}

	public RoundedCornerTreatment(int i) {}
}
